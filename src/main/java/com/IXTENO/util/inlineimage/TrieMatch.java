/*
 * One trie hit: the matched text range from start up to end, exclusive, with its stored value.
 */
package com.IXTENO.util.inlineimage;

public final class TrieMatch<T>
{
    public int start;
    public int end;
    public T value;

    public TrieMatch(int start, int end, T value)
    {
        this.start = start;
        this.end = end;
        this.value = value;
    }
}

package com.IXTENO.util.inlineimage;

import android.util.SparseArray;

import com.google.common.base.Optional;

/**
 * Nodes are SparseArrays keyed by char code. Key 0 holds a value, so '\0' can never be part of a
 * key, and match treats it as having no child.
 */
public final class CharTrie<T>
{
    private final SparseArray<Object> children;
    boolean skipToWhitespace = false;

    private final CharTrie<Boolean> schemeTrie;

    public CharTrie(int size, CharTrie<Boolean> charTrie)
    {
        this.children = new SparseArray<Object>(size);
        this.schemeTrie = charTrie;
    }

    public CharTrie()
    {
        this(5, null);
    }

    // Nodes are keyed by character; the value of a key is stored under 0.
    public final void add(String key, T value)
    {
        // "a b" stores the value under both "a" and "b". An empty key stores it on the root.
        int keylen = key.length();

        SparseArray<Object> currentNode = this.children;

        int offset = 0;
        while (offset < keylen)
        {
            char c = key.charAt(offset);

            if (c == ' ')
            {
                // A space ends the current key and starts another one from the root
                currentNode.put(0, value);
                currentNode = this.children;
            }
            else
            {
                SparseArray<Object> childNode = (SparseArray<Object>) currentNode.get(Integer.valueOf(c).intValue());

                if (childNode == null)
                {
                    childNode = new SparseArray<Object>(5);
                    currentNode.put(Integer.valueOf(c), childNode);
                }
                currentNode = childNode;
            }
            offset++;
        }

        // Adding the same key again replaces its value.
        currentNode.put(0, value);
    }

    // Finds the first key in s from start on, skipping text that begins with a known URL scheme.
    public final Optional<TrieMatch<T>> match(CharSequence s, int start, int end)
    {
        SparseArray<Object> currentNode = this.children;
        int length = s.length();
        Object openMatch = null;
        int openEnd = start;
        int i = start;
        int openStart = start;
        // end limits only where a match may start. Once started, a match can run to the end of s.
        while (i < length)
        {
            Optional<TrieMatch<Boolean>> schemeMatch;
            if (this.schemeTrie == null)
            {
                schemeMatch = Optional.absent();
            }
            else
            {
                // With end at i + 1, the scheme trie tries only a match starting at i.
                schemeMatch = this.schemeTrie.match(s, i, i + 1);
            }
            if (schemeMatch.isPresent())
            {
                TrieMatch<Boolean> scheme = schemeMatch.get();
                // A key found before the link is returned first. The next call, starting at that
                // key's end, skips the link.
                if (openMatch != null)
                {
                    return Optional.of(new TrieMatch<T>(openStart, openEnd, (T) openMatch));
                }
                openEnd = scheme.end;
                if (this.skipToWhitespace && openEnd < length)
                {
                    // Skip the rest of the link up to the next whitespace
                    char c = s.charAt(openEnd);
                    while (openEnd < length && !Character.isWhitespace(c))
                    {
                        c = s.charAt(openEnd);
                        openEnd++;
                    }
                }
                currentNode = this.children;
                openMatch = null;
                i = openEnd;
                openStart = openEnd;
            }
            else
            {
                char c = s.charAt(i);
                SparseArray<Object> childNode;
                if (c == '\0')
                {
                    childNode = null;
                }
                else
                {
                    childNode = (SparseArray<Object>) currentNode.get(Integer.valueOf(c).intValue());
                }
                if (childNode == null)
                {
                    // A value on this node ends a key at i, which is longer than any key recorded
                    // earlier.
                    Object found = currentNode.get(0);
                    if (found != null)
                    {
                        return Optional.of(new TrieMatch<T>(openStart, i, (T) found));
                    }
                    if (openMatch != null)
                    {
                        return Optional.of(new TrieMatch<T>(openStart, openEnd, (T) openMatch));
                    }
                    // No restart is possible once the start would move to end or beyond.
                    if (i >= end - 1)
                    {
                        return Optional.absent();
                    }
                    // Restart from the root one character after the current start
                    openEnd = openStart + 1;
                    // Any partial match is dropped, so a start position is tried only once.
                    currentNode = this.children;
                    openMatch = null;
                    i = openEnd;
                    openStart = openEnd;
                }
                else if ((childNode.size() > 0) && (childNode.get(0) != null))
                {
                    // Remember the longest complete key so far, but keep extending in case a
                    // longer one matches.
                    openMatch = childNode.get(0);
                    openEnd = i + 1;
                    currentNode = childNode;
                    i++;
                }
                else
                {
                    currentNode = childNode;
                    i++;
                }
            }
        }
        // The input ran out while inside a key, so the longest complete key seen is returned.
        Object found = currentNode.get(0);
        if (found != null)
        {
            return Optional.of(new TrieMatch<T>(openStart, length, (T) found));
        }
        if (openMatch != null)
        {
            return Optional.of(new TrieMatch<T>(openStart, openEnd, (T) openMatch));
        }
        return Optional.absent();
    }
}

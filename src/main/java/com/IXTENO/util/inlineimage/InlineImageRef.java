/*
 * Value stored in the trie for each text: the text's array position and its source.
 */
package com.IXTENO.util.inlineimage;

public final class InlineImageRef
{
    public final int index;
    public final InlineImageType type;

    public InlineImageRef(int index, InlineImageType type)
    {
        this.index = index;
        this.type = type;
    }
}

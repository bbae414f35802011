/*
 * Builds the trie that maps emoticon texts to image references. A second trie of URL scheme
 * prefixes, each in three casings, is created first and passed to the emoticon trie's constructor.
 */
package com.IXTENO.util.inlineimage;

import java.util.Locale;

public final class EmoticonTrieBuilder
{
    private static final String[] urlSchemes = { "http:/", "https:/", "ftp:/", "mailto:", "file:/", "pin:" };

    private final CharTrie<Boolean> schemeTrie;

    final CharTrie<InlineImageRef> emoticonTrie;

    public EmoticonTrieBuilder()
    {
        this.schemeTrie = new CharTrie<Boolean>();

        // Each scheme is added three ways, for example "http:/", "HTTP:/" and "Http:/".
        for (String scheme : urlSchemes)
        {
            this.schemeTrie.add(scheme, Boolean.valueOf(true));
            this.schemeTrie.add(scheme.toUpperCase(Locale.US), Boolean.valueOf(true));
            this.schemeTrie.add(scheme.substring(0, 1).toUpperCase(Locale.US) + scheme.substring(1), Boolean.valueOf(true));
        }

        this.emoticonTrie = new CharTrie<InlineImageRef>(989, this.schemeTrie);
        this.emoticonTrie.skipToWhitespace = true;
    }

    final void addEntry(String key, InlineImageRef value)
    {
        // References with index -1 are dropped, so they never produce a trie match.
        if (value.index != -1)
        {
            this.emoticonTrie.add(key, value);
        }
    }
}

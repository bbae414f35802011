package com.IXTENO.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WordMatcher {

    //--------------------------------------------------------------------------
    // Private Members

    private static final WordMatcher MATCH_ALL = new MatchAllMatcher();
    private static final WordMatcher MATCH_NONE = new MatchNoneMatcher();
    private static final String[] EMOTICONS = { ":)", ":D", "#=-s", "\\=D/", ":|" };
    private final Pattern pattern;

    //--------------------------------------------------------------------------
    // Construction

    protected WordMatcher() {
        // Only for the match-all and match-none subclasses, which override matches. pattern stays
        // null.
        this.pattern = null;
    }

    /**
     * The word is used as a regex, not literal text. \b anchors it at a word start, so "cat"
     * matches "Catalog" but not "concat".
     */
    private WordMatcher(String word) {

        // Collapse runs of whitespace (including newlines) into single spaces
        word = word.replaceAll("\\s+", " ").trim();

        // For example, "foo \n bar" is compiled as "foo bar".
        this.pattern = Pattern.compile("\\b" + word, Pattern.CASE_INSENSITIVE);
    }

    //--------------------------------------------------------------------------
    // Static Methods - Public Interface

    public static WordMatcher compile(String word) {

        if (word.isEmpty()) {
            // Quick check, we consider the empty string a match for everything.
            return MATCH_ALL;
        }

        // For example, "c++" is invalid regex syntax and yields MATCH_NONE.
        try {
            // Attempt to create a real WordMatcher. We might get an exception if word
            // cannot be parsed as a regex.
            return new WordMatcher(word);
        } catch (PatternSyntaxException e) {
            // As a fallback, we'll just consider the word an invalid match for anything
            return MATCH_NONE;
        }
    }

    //--------------------------------------------------------------------------
    // Instance Methods - Public Interface

    public boolean matches(String text) {
        return pattern.matcher(text).find();
    }
}

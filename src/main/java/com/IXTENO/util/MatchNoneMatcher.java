/*
 * Stands in for a WordMatcher that rejects every text; compile returns it when the word is not a
 * valid regex.
 */
package com.IXTENO.util;

final class MatchNoneMatcher extends WordMatcher {

    @Override
    final public boolean matches(String text) {
        return false;
    }
}

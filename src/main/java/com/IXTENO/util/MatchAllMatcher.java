/*
 * Stands in for a WordMatcher that accepts every text; compile returns it for an empty word.
 */
package com.IXTENO.util;

final class MatchAllMatcher extends WordMatcher {

    @Override
    final public boolean matches(String text) {
        return true;
    }
}

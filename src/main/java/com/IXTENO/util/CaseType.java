package com.IXTENO.util;

/**
 * The four cases that AtOrdinalMap numbers, as the numbers 1 to 4.
 */
final class CaseType
{
    static final int FIRST = 1;
    static final int SECOND = 2;
    static final int THIRD = 3;
    static final int FOURTH = 4;

    private CaseType() {
    }

    /** The cases in order. */
    static int[] values() {
        return new int[] { FIRST, SECOND, THIRD, FOURTH };
    }
}

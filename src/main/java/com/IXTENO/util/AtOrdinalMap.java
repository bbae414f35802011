/*
 * Fills, once at class load, a table giving each CaseType constant the number 1 to 4, indexed by
 * the constant's value minus one.
 */
package com.IXTENO.util;

// Maps each CaseType value to the index of its switch case.
final class AtOrdinalMap
{
    static final int[] caseIndex = new int[CaseType.values().length];

    static {
        // A missing constant leaves its entry at 0, and the later entries are still filled.
        try {
            caseIndex[CaseType.FIRST - 1] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            caseIndex[CaseType.SECOND - 1] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            caseIndex[CaseType.THIRD - 1] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            caseIndex[CaseType.FOURTH - 1] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}

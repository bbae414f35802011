/*
 * Orders spinner strings case-insensitively, so apple sorts before Banana; insertWithPositions
 * sorts its candidate list with it.
 */
package com.IXTENO.ui;

import java.util.Comparator;

final class SpinnerCandidateComparator implements Comparator<Object> {

    final SpinnerAdapter spinner;

    SpinnerCandidateComparator(SpinnerAdapter spinner) {
        this.spinner = spinner;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((String) first).compareToIgnoreCase((String) second);
    }
}

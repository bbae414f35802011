/*
 * Adapts a Collator to a Comparator over String values so that SortedLists.merge can pass it to
 * Arrays.binarySearch; non-String arguments fail the cast.
 */
package com.IXTENO.model;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator {
    final Collator collator;

    CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.collator.compare((String) obj, (String) obj2);
    }
}

/*
 * Compares Integer positions by the precomputed collation keys at those positions, which lets
 * SortedLists.sortByName sort a list of indices instead of the profiles themselves.
 */
package com.IXTENO.model;

import java.text.CollationKey;
import java.util.Comparator;

final class CollationKeyComparator implements Comparator {
    final CollationKey[] keys;

    CollationKeyComparator(CollationKey[] collationKeys) {
        this.keys = collationKeys;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return this.keys[((Integer) obj).intValue()].compareTo(this.keys[((Integer) obj2).intValue()]);
    }
}

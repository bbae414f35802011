package com.IXTENO.suggestions;

import java.text.CollationKey;
import java.util.Comparator;

/**
 * Orders list indices by the collation keys stored at those indices.
 */
final class CollationKeyComparator implements Comparator {
    final CollationKey[] keys;

    CollationKeyComparator(CollationKey[] collationKeys) {
        keys = collationKeys;
    }

    @Override
    public final int compare(Object arg1, Object arg2) {
        int i1 = ((Integer) arg1).intValue();
        int i2 = ((Integer) arg2).intValue();
        return keys[i1].compareTo(keys[i2]);
    }
}

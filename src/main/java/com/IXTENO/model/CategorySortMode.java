package com.IXTENO.model;

/**
 * Where the default category goes when the categories are sorted by name. The values are 1-based,
 * as CategorySortedList and CategoryComparator expect.
 */
final class CategorySortMode {
    static final int DEFAULT_FIRST = 1;
    static final int DEFAULT_LAST = 2;

    private CategorySortMode() {
    }

    static int[] values() {
        return new int[] { DEFAULT_FIRST, DEFAULT_LAST };
    }
}

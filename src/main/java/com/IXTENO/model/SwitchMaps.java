/*
 * Holds lookup tables that turn sort modes and TriState values into small case numbers.
 * CategoryComparator reads CATEGORY_SORT_MODE_MAP, where 1 means default-first and 2 means
 * default-last.
 */
package com.IXTENO.model;

import com.IXTENO.util.TriState;

final class SwitchMaps {
    static final int[] CATEGORY_SORT_MODE_MAP = new int[CategorySortMode.values().length];
    static final int[] TRI_STATE_MAP;

    static {
        try {
            // Slots that are never set stay 0, and CategoryComparator orders those modes by name
            // only.
            CATEGORY_SORT_MODE_MAP[CategorySortMode.DEFAULT_FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CATEGORY_SORT_MODE_MAP[CategorySortMode.DEFAULT_LAST - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        TRI_STATE_MAP = new int[TriState.values().length];
        try {
            TRI_STATE_MAP[TriState.MAYBE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            TRI_STATE_MAP[TriState.YES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * Orders NamedEntry category items for CategorySortedList. Entries with the same id compare equal,
 * and the default category is pinned first or last according to the parent's sort mode. Everything
 * else falls back to a case-insensitive name comparison.
 */
package com.IXTENO.model;

import java.util.Comparator;

final class CategoryComparator implements Comparator {
    final long defaultCategory;
    final CategorySortedList parent;

    CategoryComparator(CategorySortedList categorySortedList, long defaultCategory) {
        this.parent = categorySortedList;
        this.defaultCategory = defaultCategory;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        NamedEntry namedEntry = (NamedEntry) obj;
        NamedEntry namedEntry2 = (NamedEntry) obj2;
        if (namedEntry.id == namedEntry2.id) {
            return 0;
        }
        // The parent's category value minus one indexes SwitchMaps, so category must be at least
        // 1; slots left at 0 take the default branch, which orders purely by name.
        switch (SwitchMaps.CATEGORY_SORT_MODE_MAP[this.parent.category - 1]) {
            case 1:
                // default category sorts first
                if (namedEntry.id != this.defaultCategory) {
                    if (namedEntry2.id == this.defaultCategory) {
                        return 1;
                    }
                    break;
                }
                return -1;
            case 2:
                // default category sorts last
                if (namedEntry.id == this.defaultCategory) {
                    return 1;
                }
                if (namedEntry2.id == this.defaultCategory) {
                    return -1;
                }
                break;
            default:
                break;
        }
        return namedEntry.name.compareToIgnoreCase(namedEntry2.name);
    }
}

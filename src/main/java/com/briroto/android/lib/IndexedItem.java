/*
 * Sortable item whose only set field is the sort key given at construction.
 */
package com.briroto.android.lib;

class IndexedItem extends SortableItem
{
    public IndexedItem(int sortKey) {
        super();
        this.sortKey = sortKey;
    }
}

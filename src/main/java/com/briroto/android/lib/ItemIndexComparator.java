/*
 * Orders sortable items by ascending sortKey; compare delegates to compareItems, so keys 3 and 7
 * give -4.
 */
package com.briroto.android.lib;

//orders sortable items by their sort key
public class ItemIndexComparator implements ItemComparator
{
    @Override
    public int compare(SortableItem arg0, SortableItem arg1)
    {
        return compareItems(arg0, arg1);
    }

    public int compareItems(SortableItem svi1, SortableItem svi2)
    {
        return (svi1.sortKey - svi2.sortKey);
    }
}

/*
 * Data holder for a label, sort key, account type and name; the index comparator orders by
 * sortKey.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

public class SortableItem implements GCommon
{
    protected SortableItem() {
    }

    public String   label;
    public int      sortKey;
    public String   accountType;
    public String   _name;
}

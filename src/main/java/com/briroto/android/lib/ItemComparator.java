package com.briroto.android.lib;

import java.util.Comparator;

//comparator for sortable items
interface ItemComparator extends Comparator<SortableItem> {
}

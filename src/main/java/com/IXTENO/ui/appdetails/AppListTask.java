/*
 * Derives the grid's sections from the fragment's current appList. A null list gives no sections.
 * Any other list gives exactly one APP section that wraps each app in an ItemKey, in list order.
 * CollectionLoadCallback replaces appList and then calls refresh() on this task.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.conversation.DerivedList;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.Section;

import java.util.ArrayList;
import java.util.List;

final class AppListTask extends DerivedList<Section<ItemKey, ContentType>> {
    final AppStoreFragment outer;

    AppListTask(AppStoreFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    protected final List<Section<ItemKey, ContentType>> computeValues() {
        List<VirtualGood> appList = outer.appList;
        List<Section<ItemKey, ContentType>> sapps = new ArrayList();
        // A non-null but empty list does not return here; it still produces one APP section with
        // zero items.
        if (appList == null) {
            return sapps;
        }
        int i;
        int s = appList.size();
        List<ItemKey> items = new ArrayList(s);
        for (i = 0; i < s; i++) {
            items.add(new ItemKey(ContentType.APP, appList.get(i)));
        }
        sapps.add(new Section(items, ContentType.APP));
        return sapps;
    }
}

/*
 * Builds the app sections for the store home grid from the fragment's fetched store data. Each
 * store collection becomes one section, headed by a KeyValue of the collection's id and name. The
 * section holds the leading virtual goods of that collection. storeData is read straight from
 * StoreHomeFragment, so the result is an empty list while that field is null or has no
 * collections.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.payment.KeyValue;
import com.IXTENO.catalog.StoreCollection;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.Section;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AppSectionLoader extends DerivedList<Section<VirtualGood, KeyValue>> {
    final StoreHomeFragment home;

    AppSectionLoader(StoreHomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    protected final List<Section<VirtualGood, KeyValue>> computeValues() {
        List sections = new ArrayList();
        if(this.home.storeData != null && !this.home.storeData.collections.isEmpty()) {
            Iterator<StoreCollection> collectionIterator = this.home.storeData.collections.iterator();
            while(collectionIterator.hasNext()) {
                StoreCollection collection = collectionIterator.next();
                ArrayList apps = new ArrayList();
                // The section size is the smaller of the collection size and the store_vg_count
                // resource. For example, with a limit of 8, a collection of 12 goods shows its
                // first 8 and a collection of 3 shows all 3.
                int min = Math.min(collection.virtualGoods.size(), this.home.getResources().getInteger(R.integer.store_vg_count));
                List virtualGoods = collection.virtualGoods;
                int i = 0;
                while(i < min) {
                    Object good = virtualGoods.get(i);
                    ++i;
                    apps.add(good);
                }

                sections.add(new Section(apps, new KeyValue(collection.id, collection.name)));
            }
        }

        return sections;
    }
}

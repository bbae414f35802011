/*
 * Receives the goods of one collection; the handlers in this package pass an empty list on
 * failure.
 */
package com.IXTENO.goods.fetch;

import java.util.List;

import com.IXTENO.catalog.VirtualGood;

public interface CollectionCallback {
    void onCollectionLoaded(List<VirtualGood> apps);
}

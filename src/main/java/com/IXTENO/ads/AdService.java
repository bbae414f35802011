/*
 * Sets up an element store over a connection with three list types, then serves ad lookups, ad
 * queries, global flag values and raw request sending. The constructor registers the ad, global
 * and offer descriptors, then creates the store from that registry, and only then takes the global
 * cache from the store, so this order must hold. Ads and offers are keyed by id, globals by name.
 */
package com.IXTENO.ads;

import com.IXTENO.async.LoadableList;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.d.store.ElementStore;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.d.a.cache.ItemCache;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.util.FeatureFlag;

import java.util.ArrayList;
import java.util.List;

public class AdService {
    private final ElementStore client;
    private final ItemCache<FeatureFlag> globalCache;

    public AdService(ShuntConnection connection, ObjectBuffer buffer) {
        final ElementRegistry registry = new ElementRegistry();

        final List<String> adKeyColumns = new ArrayList<String>();
        adKeyColumns.add("id");
        final ListDescriptor ad = new ListDescriptor("ad", adKeyColumns);

        ad.singleton = true;
        ad.listable = true;
        ad.addAlias("callToAction", "NO_BUTTON");
        registry.register(ad);

        final List<String> globalKeyColumns = new ArrayList<String>();
        globalKeyColumns.add("name");
        final ListDescriptor global = new ListDescriptor("global", globalKeyColumns);
        global.singleton = true;
        // Globals are not listable, unlike ads and offers; they are read one at a time through the
        // cache instead.
        global.listable = false;
        registry.register(global);

        final List<String> offerKeyColumns = new ArrayList<String>();
        offerKeyColumns.add("id");
        final ListDescriptor offer = new ListDescriptor("offer", offerKeyColumns);
        offer.singleton = true;
        offer.listable = true;
        registry.register(offer);

        // The registry must be complete here, because the store receives it now; the global cache
        // is fetched once and reused by every getGlobalValue call.
        this.client = new ElementStore(connection, registry, buffer);
        this.globalCache = this.client.getCache(new ElementKey("global"), FeatureFlag.class).get();
    }

    public void send(AdRequest request) {
        // Sends the request's message over the store's connection and returns nothing.
        this.client.connection.send(request.request);
    }

    public AdItem getAdById(String adId) {
        final ElementKey key = new ElementKey("ad");
        // Looks up one ad by the value of its id key column.
        return this.client.getElement(key, adId, AdItem.class);
    }

    public LoadableList<AdItem> getAds(AdCriteria criteria) {
        final ElementKey key = new ElementKey("ad");
        return this.client.requestListMatching(key, AdItem.class, criteria);
    }

    public FeatureFlag getGlobalValue(String name) {
        // Both get calls unwrap what the cache returns; name is matched against the global key
        // column.
        return this.globalCache.get(name).get();
    }
}

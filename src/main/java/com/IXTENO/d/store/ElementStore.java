/*
 * Hands out elements and lists by ElementKey from three sources built over the same connection and
 * registry: a ListDispatcher for full and criteria lists, a CacheRouter for item caches, and a
 * SparseListManager. Lists are created on first request and stored in the dispatcher's maps, so
 * later requests for the same key, or the same key and criteria, get the same object. Creating an
 * ElementList sends its request to the service at once.
 */
package com.IXTENO.d.store;

import com.IXTENO.BbmLog;
import com.IXTENO.async.LoadableList;
import com.IXTENO.d.a.cache.CacheEntry;
import com.IXTENO.d.a.cache.CacheRouter;
import com.IXTENO.d.a.cache.CacheStatus;
import com.IXTENO.d.a.cache.ItemCache;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.d.a.list.ElementList;
import com.IXTENO.d.a.list.FilteredList;
import com.IXTENO.d.a.list.ListDispatcher;
import com.IXTENO.sparselist.SparseList;
import com.IXTENO.sparselist.SparseListManager;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.util.AppExecutor;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * The store for Elements from the bbm protocol. It provides element lists
 * and item caches for element keys.
 */
public final class ElementStore {
    private final ElementRegistry registry;
    public final ShuntConnection connection;
    private final ListDispatcher listCache;
    private final CacheRouter listLoader;
    public final SparseListManager listCollector;

    public ElementStore(ShuntConnection connection, ElementRegistry registry, ObjectBuffer buffer) {
        this.connection = connection;
        this.registry = registry;
        listCache = new ListDispatcher(connection, registry);
        listLoader = new CacheRouter(connection, registry, AppExecutor.getInstance(), buffer);
        listCollector = new SparseListManager(connection, registry, AppExecutor.getInstance());
    }

    /**
     * Looks first in a full list for the key, then in a sparse list, then in the item cache; when
     * there is no cache at all it returns the element of a new IDLE CacheEntry.
     */
    public final <T extends Element> T getElement(ElementKey key, String eid, Class<T> type) {
        final ElementList findInList = listCache.lists.get(key);
        final SparseList findInSparseList = listCollector.sparseLists.get(key);
        final Element elementToReturn;
        if (findInList != null) {
            elementToReturn = findInList.findById(eid);
        } else if (findInSparseList != null) {
            elementToReturn = findInSparseList.getElement(eid);
        } else {
            final Optional<ItemCache<T>> possibleCache = listLoader.getCache(key, type);
            // When there is no cache for the key, the value comes from a new CacheEntry in IDLE
            // status, whose element state is MAYBE.
            elementToReturn = (Element) (possibleCache.isPresent() ? possibleCache.get().get(eid)
                    : new CacheEntry<>(CacheStatus.IDLE, type)).get();
        }
        return (T) elementToReturn;
    }

    public final <T extends Element> Optional<ItemCache<T>> getCache(ElementKey key, Class<T> type) {
        return listLoader.getCache(key, type);
    }

    /**
     * Returns the stored list for the key, or creates, stores and returns a new unfiltered one;
     * for an unknown or non-listable type it logs a warning and returns null.
     */
    public final <T extends Element> LoadableList<T> requestList(ElementKey key, Class<T> type) {
        final ListDispatcher dispatcher = listCache;
        ElementList list = dispatcher.lists.get(key);
        if (list == null) {
            final ListDescriptor descriptor = dispatcher.resolver.getDescriptor(key.type);
            if (descriptor == null) {
                BbmLog.logWarningMessage("Returning empty list in response to request for invalid list type %s",
                        key.type);
                list = null;
            } else if (!descriptor.listable) {
                BbmLog.logWarningMessage("Attempted to request all elements for map-only list type %s", key.type);
                list = null;
            } else {
                list = new ElementList<>(descriptor, key, dispatcher.bus, type);
                dispatcher.lists.put(key, list);
            }
        }
        return list;
    }

    public final <T extends Element> LoadableList<T> requestListMatching(ElementKey key,
            Class<T> type, Criteria<T> criteria) {
        final ListDispatcher dispatcher = listCache;
        // Criteria lists are stored per key and then per criteria, so reuse depends on the
        // Criteria implementation's equals and hashCode.
        final Map<Criteria, LoadableList> byCriteria = dispatcher.listeners.get(key);
        final KeyedCriteria keyedCriteria = new KeyedCriteria(key, criteria);
        LoadableList list;
        if (byCriteria != null) {
            list = byCriteria.get(keyedCriteria.criteria);
        } else {
            list = null;
        }
        if (list == null) {
            final ElementList fullList = dispatcher.lists.get(key);
            if (fullList != null) {
                // Filter the already loaded full list locally.
                final FilteredList filtered = new FilteredList(dispatcher, fullList, criteria);
                dispatcher.addListener(keyedCriteria, filtered);
                list = filtered;
            } else {
                // Otherwise a new ElementList is created, which sends requestListMatching, or
                // requestListAll when criteria is null.
                final ListDescriptor descriptor = dispatcher.resolver.getDescriptor(key.type);
                if (descriptor == null) {
                    throw new IllegalStateException("Attempted to invoke requestListMatching with invalid list type "
                            + key.type);
                }
                // A null criteria asks for every element, which is refused for types that are not
                // listable.
                if (criteria == null && !descriptor.listable) {
                    throw new IllegalArgumentException("Attempted to request all elements for map-only list type "
                            + key.type);
                }
                list = new ElementList<>(descriptor, key, dispatcher.bus, type,
                        Optional.fromNullable(criteria));
                dispatcher.addListener(keyedCriteria, list);
            }
        }
        return list;
    }
}

/*
 * Routes incoming bus messages to per-key ItemCache instances and creates those caches on demand.
 * getCache returns the cache for an ElementKey or builds one that shares the router's bus,
 * scheduler and buffer. It returns absent when the registry has no descriptor for the key's type.
 * onMessage resolves each message's key through the registry and ignores keys without a cache.
 * Otherwise it applies the add, change, chunk, elements or remove message to that cache's entries.
 * onConnected invalidates every cache, so all of their entries are fetched again.
 */
package com.IXTENO.d.a.cache;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementKeys;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.TaskScheduler;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheRouter implements ShuntListener {
	/**
	 * Entries are only added here, so a cache lives as long as the router.
	 */
	private final Map<ElementKey, ItemCache> caches = new HashMap();
	private final ElementRegistry resolver;
	private final ShuntConnection bus;
	private final TaskScheduler scheduler;
	private final ObjectBuffer listener;

	public CacheRouter(ShuntConnection connection,
			ElementRegistry registry, TaskScheduler scheduler,
			ObjectBuffer buffer) {
		this.resolver = registry;
		this.bus = connection;
		this.scheduler = scheduler;
		this.bus.addListener(this);
		this.listener = buffer;
	}

	/**
	 * The element class passed on the first call fixes the cache's type; later calls for the same
	 * key get the existing cache whatever class they pass.
	 */
	public final <T extends Element> Optional<ItemCache<T>> getCache(
			ElementKey elementKey, Class<T> elementClass) {

		ItemCache<T> cache = this.caches.get(elementKey);
		if (cache == null) {
			ListDescriptor descriptor = this.resolver
					.getDescriptor(elementKey.type);
			if (descriptor == null) {
				return Optional.absent();
			}
			cache = new ItemCache<T>(descriptor,
					elementKey, this.bus, this.scheduler, this.listener, elementClass);
			caches.put(elementKey, cache);
		}
		return Optional.of(cache);
	}

	@Override
	public final void onMessage(ShuntMessage message) {
		ElementKey key = this.resolver
				.keyFrom(message);
		ItemCache cache = this.caches.get(key);
		if (cache != null) {
			String type = message.type;
			JSONObject payload = message.payload;
			if (type.equals("listAdd")) {
				cache.addElements(payload
						.optJSONArray("elements"));
			} else if (type.equals("listChange")) {
				JSONArray elements = payload
						.optJSONArray("elements");
				// Only LOADED entries are updated: the JSON is read into a copy of the full
				// element and published through setValue, while entries that are not yet loaded
				// are skipped.
				for (int i = 0; i < elements.length(); i++) {
					JSONObject json = elements.optJSONObject(i);
					String elementKey = ElementKeys.keyOf(json,
							cache.type);
					CacheEntry entry = (CacheEntry) cache.entries
							.get(elementKey);
					if ((entry == null)
							|| (entry.status != CacheStatus.LOADED))
						continue;
					Element updated = entry.get()
							.copy();
					updated.readJson(json);
					entry.setValue(updated);
				}
			} else if (type.equals("listChunk")) {
				cache.onChunk(payload);
			} else if (type.equals("listElements")) {
				// A cookie match marks the reply as the cache's own, which onChunk needs together
				// with a last chunk before it settles outstanding requests.
				String cookie = payload.optString("cookie");
				if (cookie.equals(cache.cookie))
					cache.listComplete = true;
			} else if (type.equals("listRemove")) {
				JSONArray elements = payload.optJSONArray("elements");
				for (int j = 0; j < elements.length(); j++) {
					JSONObject json = elements
							.optJSONObject(j);
					String elementKey = ElementKeys.keyOf(json,
							cache.type);
					CacheEntry entry = (CacheEntry) cache.entries.get(elementKey);
					if (entry == null)
						continue;
					// MISSING replaces the entry's value with an empty element in state NO and
					// notifies its observers.
					entry.setStatus(CacheStatus.MISSING);
				}
			}
		}
	}

	@Override
	public final void onConnected() {
		// Every cache is invalidated, so each of its entries returns to IDLE and is requested
		// again over the new connection.
		Iterator iterator = this.caches.keySet().iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			ElementKey key = (ElementKey) iterator.next();
			this.caches.get(key).invalidateAll();
		}
	}
}

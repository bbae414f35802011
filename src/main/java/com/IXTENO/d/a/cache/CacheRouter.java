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

/**
 * Routes list messages to the ItemCache for the message's key; keys without a cache are ignored.
 */
public final class CacheRouter implements ShuntListener {
	private final Map<ElementKey, ItemCache> caches = new HashMap();
	private final ElementRegistry resolver;
	private final ShuntConnection bus;
	private final TaskScheduler scheduler;
	private final ObjectBuffer listener;

	public CacheRouter(ShuntConnection paramShuntConnection,
			ElementRegistry paramElementRegistry, TaskScheduler paramTaskScheduler,
			ObjectBuffer paramObjectBuffer) {
		this.resolver = paramElementRegistry;
		this.bus = paramShuntConnection;
		this.scheduler = paramTaskScheduler;
		this.bus.addListener(this);
		this.listener = paramObjectBuffer;
	}

	/**
	 * Creates one cache per key on first use. Returns absent, and stores nothing, when the
	 * registry has no descriptor for the key's type.
	 */
	public final <T extends Element> Optional<ItemCache<T>> getCache(
			ElementKey elementKey, Class<T> paramClass) {

		ItemCache<T> localItemCache = this.caches.get(elementKey);
		if (localItemCache == null) {
			ListDescriptor localListDescriptor = this.resolver
					.getDescriptor(elementKey.type);
			if (localListDescriptor == null) {
				return Optional.absent();
			}
			localItemCache = new ItemCache<T>(localListDescriptor,
					elementKey, this.bus, this.scheduler, this.listener, paramClass);
			caches.put(elementKey, localItemCache);
		}
		return Optional.of(localItemCache);
	}

	@Override
	public final void onMessage(ShuntMessage paramShuntMessage) {
		ElementKey localElementKey = this.resolver
				.keyFrom(paramShuntMessage);
		ItemCache localItemCache = this.caches.get(localElementKey);
		if (localItemCache != null) {
			String str = paramShuntMessage.type;
			JSONObject localJSONObject = paramShuntMessage.payload;
			if (str.equals("listAdd")) {
				localItemCache.addElements(localJSONObject
						.optJSONArray("elements"));
			} else if (str.equals("listChange")) {
				JSONArray localJSONArray2 = localJSONObject
						.optJSONArray("elements");
				// Changes apply only to LOADED entries. Each one is merged into a copy, so
				// setValue sees a distinct object and can notify.
				for (int i = 0; i < localJSONArray2.length(); i++) {
					JSONObject localJSONObject2 = localJSONArray2.optJSONObject(i);
					String str2 = ElementKeys.keyOf(localJSONObject2,
							localItemCache.type);
					CacheEntry localCacheEntry = (CacheEntry) localItemCache.entries
							.get(str2);
					if ((localCacheEntry == null)
							|| (localCacheEntry.status != CacheStatus.LOADED))
						continue;
					Element localElement2 = localCacheEntry.get()
							.copy();
					localElement2.readJson(localJSONObject2);
					localCacheEntry.setValue(localElement2);
				}
			} else if (str.equals("listChunk")) {
				localItemCache.onChunk(localJSONObject);
			} else if (str.equals("listElements")) {
				// Only a reply carrying this cache's cookie marks the batch complete; onChunk
				// finishes it on the chunk flagged last.
				String str1 = localJSONObject.optString("cookie");
				if (str1.equals(localItemCache.cookie))
					localItemCache.listComplete = true;
			} else if (str.equals("listRemove")) {
				JSONArray localJSONArray1 = localJSONObject.optJSONArray("elements");
				for (int j = 0; j < localJSONArray1.length(); j++) {
					JSONObject localJSONObject1 = localJSONArray1
							.optJSONObject(j);
					String str3 = ElementKeys.keyOf(localJSONObject1,
							localItemCache.type);
					CacheEntry localCacheEntry2 = (CacheEntry) localItemCache.entries.get(str3);
					if (localCacheEntry2 == null)
						continue;
					// Removed elements become MISSING instead of being dropped, so entries already
					// handed out stay observable.
					localCacheEntry2.setStatus(CacheStatus.MISSING);
				}
			}
		}
	}

	@Override
	public final void onConnected() {
		Iterator localIterator = this.caches.keySet().iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			ElementKey localElementKey = (ElementKey) localIterator.next();
			this.caches.get(localElementKey).invalidateAll();
		}
	}
}

package com.IXTENO.d.a.cache;

import com.IXTENO.BbmLog;
import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.util.ElementFactory;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.TriState;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches the elements of one key by id. Ids that are not loaded are queued and sent in batches as
 * requestListElements messages by FetchTask.
 */
public final class ItemCache<T extends Element> {
	final Map<String, CacheEntry<T>> entries = com.google.common.cache.CacheBuilder.newBuilder().softValues()
			.<String, CacheEntry<T>>build().asMap();
	final LinkedList<String> pending = new LinkedList();
	final Set<String> requested = new HashSet();
	final Class<T> type;
	boolean scheduled;
	final ListDescriptor spec;
	final ElementKey key;
	final ShuntConnection bus;
	final String cookie;
	private final TaskScheduler scheduler;
	private final ObjectBuffer listener;
	boolean listComplete = false;
	boolean fetching = false;
	int pendingCount = 0;
	int peakPending;
	protected Runnable flusher = new FetchTask(this);

	public ItemCache(ListDescriptor listDescriptor, ElementKey key,
			ShuntConnection bus, TaskScheduler scheduler,
			ObjectBuffer listener, Class<T> elementClass) {

		Preconditions.checkNotNull(listDescriptor);
		Preconditions.checkNotNull(bus);
		Preconditions.checkNotNull(scheduler);
		Preconditions.checkNotNull(key);

		this.type = elementClass;
		this.spec = listDescriptor;
		this.key = key;
		this.bus = bus;
		// A random cookie per cache, so that only replies to this cache's own requests set
		// listComplete.
		this.cookie = UUID.randomUUID().toString();
		this.scheduler = scheduler;
		this.listener = listener;
	}

	/**
	 * At most one flush is queued at a time; FetchTask clears scheduled when it runs.
	 */
	private void schedule() {
		if (this.scheduled)
			return;
		this.scheduled = true;
		this.scheduler.execute(this.flusher);
	}

	private void enqueue(String paramString) {
		// The count feeds peakPending, which sizes the next batch in FetchTask.
		this.pendingCount = 1 + this.pendingCount;
		this.pending.add(paramString);
		schedule();
	}

	final void addElements(JSONArray paramJSONArray) {
		int i = 0;

		while (true) {
			if (i >= paramJSONArray.length())
				return;
			JSONObject localJSONObject = paramJSONArray.optJSONObject(i);
			Element localElement = (Element) ElementFactory
					.create(this.type);
			localElement.readJson(localJSONObject);
			// Elements that arrive are marked present. An existing entry is updated in place, so
			// its observers stay attached.
			localElement.setState(TriState.YES);
			String str = localElement.getId();
			CacheEntry localCacheEntry2 = (CacheEntry) this.entries
					.get(str);
			if (localCacheEntry2 == null) {
				localCacheEntry2 = new CacheEntry(
						CacheStatus.LOADED, this.type, localElement);
				entries.put(str, localCacheEntry2);
			} else {
				int j = CacheStatus.LOADED;
				// the status field is set directly, setValue below publishes the new element
				if (j != localCacheEntry2.status)
					localCacheEntry2.status = j;
				localCacheEntry2.setValue(localElement);
			}
			this.listener.add(localCacheEntry2);
			i++;
		}
	}

	/**
	 * The outstanding batch ends only on the chunk flagged last, after a listElements reply
	 * carrying this cache's cookie. Ids still REQUESTED were not returned and become MISSING;
	 * fetching is then cleared and the next batch is scheduled.
	 */
	public final void onChunk(JSONObject paramJSONObject) {
		addElements(paramJSONObject.optJSONArray("elements"));
		if ((paramJSONObject.optBoolean("last", false)) && (this.listComplete)) {
			this.listComplete = false;
			for (String str1 : this.requested) {
				CacheEntry localCacheEntry2 = (CacheEntry) this.entries
						.get(str1);
				if (localCacheEntry2 == null)
					continue;
				// Entries still IDLE or MISSING are logged and set MISSING as well; LOADED entries
				// are kept.
				if ((localCacheEntry2.status != CacheStatus.IDLE)
						&& (localCacheEntry2.status != CacheStatus.MISSING)) {
					if (localCacheEntry2.status == CacheStatus.REQUESTED) {
						Object[] arrayOfObject1 = new Object[0];
						BbmLog.logErrorMessage("Requested item does not exist, id: "
								+ str1, arrayOfObject1);
						localCacheEntry2.setStatus(CacheStatus.MISSING);
					}
					continue;
				}
				Object[] arrayOfObject2 = new Object[0];
				BbmLog
						.logErrorMessage("Something bad happened here",
								arrayOfObject2);
				localCacheEntry2.setStatus(CacheStatus.MISSING);
			}
			this.requested.clear();
			this.fetching = false;
			schedule();
		}
	}

	/**
	 * Never returns null. An unknown id gets a placeholder entry, which is queued for fetching
	 * unless the id is already in the outstanding request.
	 */
	public final CacheEntry<T> get(String paramString) {
		CacheEntry localCacheEntry1 = (CacheEntry) this.entries
				.get(paramString);
		if (localCacheEntry1 == null) {
			if (this.requested.contains(paramString)) {
				localCacheEntry1 = new CacheEntry(
						CacheStatus.REQUESTED, this.type);
			} else {
				localCacheEntry1 = new CacheEntry(
						CacheStatus.IDLE, this.type);
				enqueue(paramString);
			}
			entries.put(paramString, localCacheEntry1);
			this.listener.add(localCacheEntry1);
		}
		return localCacheEntry1;
	}

	/**
	 * Runs on reconnect: every entry, LOADED ones included, goes back to IDLE and is queued again.
	 * An id in both requested and entries is queued twice; FetchTask skips the second copy because
	 * requested already holds the id. The outstanding request was lost with the connection, so
	 * fetching is cleared and the next batch can go out.
	 */
	public final void invalidateAll() {
		this.listComplete = false;
		this.fetching = false;
		for (String str1 : this.requested) {
			CacheEntry localCacheEntry1 = (CacheEntry) this.entries
					.get(str1);
			if (localCacheEntry1 == null)
				continue;
			localCacheEntry1.setStatus(CacheStatus.IDLE);
			enqueue(str1);
		}
		this.requested.clear();
		for (String str2 : this.entries.keySet()) {
			CacheEntry localCacheEntry2 = (CacheEntry) this.entries
					.get(str2);
			if (localCacheEntry2 == null)
				continue;
			localCacheEntry2.setStatus(CacheStatus.IDLE);
			enqueue(str2);
		}
		this.schedule();
	}
}

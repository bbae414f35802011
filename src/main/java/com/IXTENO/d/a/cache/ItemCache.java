/*
 * Keeps CacheEntry objects for one element list by id string, creating IDLE placeholders on demand
 * and loading them over the bus in batches. get returns an existing entry, or creates one and
 * queues its id. enqueue and schedule post a single FetchTask that sends the queued ids. Incoming
 * elements become LOADED entries and are handed to the ObjectBuffer. After the last chunk of a
 * completed reply, onChunk marks ids that are still outstanding MISSING, clears the request set
 * and schedules the next batch. Fields are package-visible because FetchTask and CacheRouter work
 * on them directly.
 */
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

public final class ItemCache<T extends Element> {
	/**
	 * Values are soft references, so an entry nobody else holds can be collected and a lookup may
	 * return null for an id seen before; every reader checks for null.
	 */
	final Map<String, CacheEntry<T>> entries = com.google.common.cache.CacheBuilder.newBuilder().softValues()
			.<String, CacheEntry<T>>build().asMap();
	/**
	 * May hold the same id more than once; FetchTask drops duplicates and non-IDLE ids as it
	 * polls.
	 */
	final LinkedList<String> pending = new LinkedList();
	/**
	 * Ids sent in the outstanding batch, cleared when onChunk settles the reply or when
	 * invalidateAll runs.
	 */
	final Set<String> requested = new HashSet();
	final Class<T> type;
	/**
	 * True from schedule until FetchTask.run starts, so at most one task is queued at a time.
	 */
	boolean scheduled;
	final ListDescriptor spec;
	final ElementKey key;
	final ShuntConnection bus;
	/**
	 * A random value per cache, sent with each request and compared with listElements replies to
	 * tell this cache's own reply from others.
	 */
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
		this.cookie = UUID.randomUUID().toString();
		this.scheduler = scheduler;
		this.listener = listener;
	}

	/**
	 * FetchTask.run clears scheduled, so the next enqueue after a run posts the task again.
	 */
	private void schedule() {
		if (this.scheduled)
			return;
		this.scheduled = true;
		this.scheduler.execute(this.flusher);
	}

	private void enqueue(String id) {
		this.pendingCount = 1 + this.pendingCount;
		this.pending.add(id);
		schedule();
	}

	final void addElements(JSONArray elements) {
		int i = 0;

		while (true) {
			if (i >= elements.length())
				return;
			JSONObject json = elements.optJSONObject(i);
			Element element = (Element) ElementFactory
					.create(this.type);
			element.readJson(json);
			element.setState(TriState.YES);
			String id = element.getId();
			CacheEntry entry = (CacheEntry) this.entries
					.get(id);
			if (entry == null) {
				entry = new CacheEntry(
						CacheStatus.LOADED, this.type, element);
				entries.put(id, entry);
			} else {
				int j = CacheStatus.LOADED;
				// the status field is set directly, setValue below publishes the new element
				if (j != entry.status)
					entry.status = j;
				entry.setValue(element);
			}
			// Both new and updated entries go to the buffer.
			this.listener.add(entry);
			i++;
		}
	}

	public final void onChunk(JSONObject payload) {
		addElements(payload.optJSONArray("elements"));
		// Requests are settled only when the last chunk arrives after a matching listElements
		// reply has set listComplete.
		if ((payload.optBoolean("last", false)) && (this.listComplete)) {
			this.listComplete = false;
			for (String id : this.requested) {
				CacheEntry entry = (CacheEntry) this.entries
						.get(id);
				if (entry == null)
					continue;
				if ((entry.status != CacheStatus.IDLE)
						&& (entry.status != CacheStatus.MISSING)) {
					// A REQUESTED entry that got no element in the reply is logged and marked
					// MISSING; a LOADED entry is left alone.
					if (entry.status == CacheStatus.REQUESTED) {
						Object[] arrayOfObject1 = new Object[0];
						BbmLog.logErrorMessage("Requested item does not exist, id: "
								+ id, arrayOfObject1);
						entry.setStatus(CacheStatus.MISSING);
					}
					continue;
				}
				Object[] arrayOfObject2 = new Object[0];
				BbmLog
						.logErrorMessage("Something bad happened here",
								arrayOfObject2);
				// An IDLE or MISSING entry among the requested ids is logged and set to MISSING.
				entry.setStatus(CacheStatus.MISSING);
			}
			this.requested.clear();
			this.fetching = false;
			// Ids queued while the fetch was outstanding go out in the next batch.
			schedule();
		}
	}

	public final CacheEntry<T> get(String id) {
		CacheEntry entry = (CacheEntry) this.entries
				.get(id);
		if (entry == null) {
			// If an evicted entry's id is still in the outstanding batch, the entry is recreated
			// as REQUESTED and not queued, since the reply will fill it.
			if (this.requested.contains(id)) {
				entry = new CacheEntry(
						CacheStatus.REQUESTED, this.type);
			} else {
				entry = new CacheEntry(
						CacheStatus.IDLE, this.type);
				enqueue(id);
			}
			entries.put(id, entry);
			this.listener.add(entry);
		}
		return entry;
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
		for (String id : this.requested) {
			CacheEntry entry = (CacheEntry) this.entries
					.get(id);
			if (entry == null)
				continue;
			entry.setStatus(CacheStatus.IDLE);
			enqueue(id);
		}
		this.requested.clear();
		// After the first loop, ids that were requested get a second pending copy here, which
		// FetchTask discards because the entry is no longer IDLE by then.
		for (String id : this.entries.keySet()) {
			CacheEntry entry = (CacheEntry) this.entries
					.get(id);
			if (entry == null)
				continue;
			entry.setStatus(CacheStatus.IDLE);
			enqueue(id);
		}
		this.schedule();
	}
}

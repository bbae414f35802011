/*
 * A Runnable that an ItemCache posts to its scheduler to send one batched requestListElements
 * message. It works on the cache's package fields directly. Each run clears scheduled and folds
 * the pending count into the peak. When no fetch is outstanding, it moves up to the batch size of
 * IDLE, not-yet-requested ids from pending into requested. It then marks those entries REQUESTED
 * and sends them with the cache cookie, key type and key id. fetching stays true until
 * ItemCache.onChunk clears it after the final chunk.
 */
package com.IXTENO.d.a.cache;

import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.base.Preconditions;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchTask implements Runnable {
	final ItemCache cache;

	FetchTask(ItemCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		cache.scheduled = false;
		// peakPending keeps the largest count queued between runs since the last batch, e.g. runs
		// seeing 12 then 35 queued ids leave 35.
		if (cache.pendingCount > cache.peakPending)
			cache.peakPending = cache.pendingCount;
		cache.pendingCount = 0;
		// While a fetch is outstanding the run only records the count; the ids stay in pending for
		// the run that onChunk schedules.
		if (!cache.fetching) {
			Preconditions.checkState(!cache.fetching);
			Preconditions.checkState(cache.requested
					.isEmpty());
			cache.fetching = true;
			// batch at least 20 ids, more if more were queued since the last run
			int batchSize = Math.max(20,
					cache.peakPending);
			cache.peakPending = 0;
			int batched = 0;
			while ((batched < batchSize)
					&& (!cache.pending.isEmpty())) {
				// pollLast takes the most recently queued ids first; an id that is polled but
				// skipped below is dropped from pending.
				String id = (String) cache.pending
						.pollLast();
				CacheEntry entry = (CacheEntry) cache.entries
						.get(id);
				// Entries collected from the soft-valued map, entries already past IDLE and ids
				// already in this batch are skipped.
				if ((entry != null)
						&& (entry.status == CacheStatus.IDLE)
						&& (!cache.requested.contains(id))) {
					cache.requested.add(id);
					batched++;
				}
			}
			// With nothing eligible, fetching is cleared so the next scheduled run can start a
			// batch.
			if (cache.requested.isEmpty()) {
				cache.fetching = false;
				return;
			}
			ShuntMessage message = new ShuntMessage(
					"requestListElements", new JSONObject());
			JSONArray rows = new JSONArray();
			Iterator iterator = cache.requested
					.iterator();
			while (iterator.hasNext()) {
				String id = (String) iterator.next();
				CacheEntry entry = (CacheEntry) cache.entries
						.get(id);
				if (entry == null)
					continue;
				rows.put(cache.spec.parseRow(id));
				entry.setStatus(CacheStatus.REQUESTED);
			}
			try {
				message.payload.put("elements",
						rows);
				message.payload.put("cookie",
						cache.cookie);
				message.payload.put("type",
						cache.key.type);
				message.payload.putOpt("id",
						cache.key.id);
			} catch (JSONException e) {
				// JSONException is checked, so it is rethrown unchecked to fit Runnable.run.
				throw new IllegalStateException(e);
			}
			cache.bus.send(message);
		}
	}
}

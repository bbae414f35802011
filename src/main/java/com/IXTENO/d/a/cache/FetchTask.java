package com.IXTENO.d.a.cache;

import com.IXTENO.nativeservice.ShuntMessage;
import com.google.common.base.Preconditions;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one requestListElements message for a batch of queued IDLE ids. Does nothing while an
 * earlier request is outstanding.
 */
final class FetchTask implements Runnable {
	final ItemCache cache;

	FetchTask(ItemCache paramItemCache) {
		this.cache = paramItemCache;
	}

	@Override
	public final void run() {
		ItemCache localItemCache = this.cache;
		localItemCache.scheduled = false;
		if (localItemCache.pendingCount > localItemCache.peakPending)
			localItemCache.peakPending = localItemCache.pendingCount;
		localItemCache.pendingCount = 0;
		if (!localItemCache.fetching) {
			Preconditions.checkState(!localItemCache.fetching);
			Preconditions.checkState(localItemCache.requested
					.isEmpty());
			localItemCache.fetching = true;
			// batch at least 20 ids, more if more were queued since the last run
			int i = Math.max(20,
					localItemCache.peakPending);
			// Resetting here means a burst widens only one batch. For example, 35 ids queued since
			// the last run give a batch of 35, and 5 give 20.
			localItemCache.peakPending = 0;
			int j = 0;
			while ((j < i)
					&& (!localItemCache.pending.isEmpty())) {
				// pollLast takes the newest ids first. Ids that are gone, not IDLE, or already
				// requested are dropped and do not count toward the batch.
				String str5 = (String) localItemCache.pending
						.pollLast();
				CacheEntry localCacheEntry5 = (CacheEntry) localItemCache.entries
						.get(str5);
				if ((localCacheEntry5 != null)
						&& (localCacheEntry5.status == CacheStatus.IDLE)
						&& (!localItemCache.requested.contains(str5))) {
					localItemCache.requested.add(str5);
					j++;
				}
			}
			// Nothing eligible was found, so fetching is cleared and a later schedule can still
			// send.
			if (localItemCache.requested.isEmpty()) {
				localItemCache.fetching = false;
				return;
			}
			ShuntMessage localShuntMessage = new ShuntMessage(
					"requestListElements", new JSONObject());
			JSONArray localJSONArray = new JSONArray();
			Iterator localIterator2 = localItemCache.requested
					.iterator();
			while (localIterator2.hasNext()) {
				String str3 = (String) localIterator2.next();
				CacheEntry localCacheEntry3 = (CacheEntry) localItemCache.entries
						.get(str3);
				if (localCacheEntry3 == null)
					continue;
				localJSONArray.put(localItemCache.spec.parseRow(str3));
				// onChunk marks these REQUESTED entries MISSING if the reply leaves them out.
				localCacheEntry3.setStatus(CacheStatus.REQUESTED);
			}
			try {
				localShuntMessage.payload.put("elements",
						localJSONArray);
				localShuntMessage.payload.put("cookie",
						localItemCache.cookie);
				localShuntMessage.payload.put("type",
						localItemCache.key.type);
				localShuntMessage.payload.putOpt("id",
						localItemCache.key.id);
			} catch (JSONException localJSONException) {
				// The JSONException is rethrown unchecked.
				throw new IllegalStateException(localJSONException);
			}
			localItemCache.bus.send(localShuntMessage);
		}
	}
}

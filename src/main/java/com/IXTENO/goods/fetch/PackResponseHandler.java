/*
 * Parses goods service responses into one Product or into a list of StickerPack, depending on
 * which constructor built the handler. The list path works like CollectionResponseHandler: it
 * reads the X-BBM-Goods-Refresh header and the newest publish time and saves both through
 * FetchBase.storeFetchTimes under sticker keys. onSuccess and onError check packList before
 * anything else, so each mode uses only its own callback field.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.ContentItem;
import com.IXTENO.catalog.Product;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.util.ResponseCallback;
import com.IXTENO.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a pack response into a Product or an error code for the PackCallback; with a null listener
 * the result is dropped. Built with a StickerPacksCallback instead, it turns the sticker pack
 * response into a list. Every path then calls the callback exactly once, when it is non-null.
 */
final class PackResponseHandler implements ResponseCallback {

    final PackCallback listener;
  final StickerPacksCallback callback;
    /** Whether this handler answers a StickerPacksCallback with a list. */
    private final boolean packList;

    PackResponseHandler(PackCallback callback) {
        listener = callback;
        this.callback = null;
        packList = false;
    }

  PackResponseHandler(StickerPacksCallback callback)
  {
    this.callback = callback;
    listener = null;
    packList = true;
  }

    @Override
    public final void onSuccess(byte[] response, Map<String, List<String>> headers) {
        if (packList) {
            onPackListSuccess(response, headers);
            return;
        }
        // Missing bytes count as reason 0, the same code a transport error other than
        // FileNotFoundException gets.
        if (response == null) {
            if (listener != null) {
                listener.onError(0);
            }
            return;
        }

        String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));

        Product apiPack = null;
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                apiPack = (new Product()).populate(json);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
        // An unreadable string or invalid JSON leaves apiPack null and gives reason 1.
        if (apiPack == null) {
            if (listener != null) {
                listener.onError(1);
            }
        } else {
            if (listener != null) {
                listener.onSuccess(apiPack);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (packList) {
            onPackListError(e);
            return;
        }
        if (listener != null) {
        	// FileNotFoundException maps to 1, like a parse failure; every other exception maps to
        	// 0.
        	if ((e instanceof FileNotFoundException)) {
        		listener.onError(1);
        	}
        	else {
        		listener.onError(0);
        	}
        }
    }

  private void onPackListSuccess(byte[] response, Map<String, List<String>> headers)
  {
    if (response == null)
    {
      if (this.callback != null)
        this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));
    List<StickerPack> packs;
    // When the bytes cannot be read as a string, packs is null and the callback receives null
    // rather than an empty list.
    if (jsonString != null)
    {
      try
      {
        packs = StickerPack.fromJsonList(new JSONObject(jsonString));
      }
      catch (JSONException e)
      {
        BbmLog.logError(e);
        BbmLog.logErrorMessage(StickerPackFetcher2.TAG + " Could not parse sticker packs", new Object[0]);
        if (this.callback != null)
          this.callback.onStickerPacksLoaded(new ArrayList<>());
        return;
      }
      catch (Throwable t)
      {
        BbmLog.logErrorMessage(StickerPackFetcher2.TAG + " Could not parse sticker packs", new Object[0]);
        if (this.callback != null)
          this.callback.onStickerPacksLoaded(new ArrayList<>());
        return;
      }
    }
    else
    {
      packs = null;
    }
    if ((packs != null) && (packs.size() > 0))
    {
      // the header gives the refresh period in minutes
      List<String> refreshHeader = headers.get("X-BBM-Goods-Refresh");
      long fetchPeriod;
      // Worked values: header 30 gives 1800000 ms and is raised to the 3600000 ms floor. A value
      // of 0 or below, an unparseable value or a missing header gives 604800000 ms, which is one
      // week.
      if ((refreshHeader != null) && (refreshHeader.size() > 0))
      {
        try
        {
          long refreshMinutes = Long.valueOf(refreshHeader.get(0));
          fetchPeriod = 60000L * refreshMinutes;
          BbmLog.logDebugMessage("STICKERS: X-BBM-Goods-Refresh: " + refreshMinutes);
          if (fetchPeriod < 1L)
            fetchPeriod = 604800000L;
          else if (fetchPeriod < 3600000L)
            fetchPeriod = 3600000L;
        }
        catch (NumberFormatException e)
        {
          BbmLog.logErrorMessage("long parse error: " + e, new Object[0]);
          fetchPeriod = 604800000L;
        }
      }
      else
      {
        BbmLog.logDebugMessage("STICKERS: X-BBM-Goods-Refresh header not found");
        fetchPeriod = 604800000L;
      }
      long newestPublishTime = 0L;
      // A timePublished that is not a number is logged and skipped, so the newest time stays 0 if
      // no pack has a numeric value.
      Iterator<StickerPack> packIterator = packs.iterator();
      while (packIterator.hasNext())
      {
        ContentItem item = packIterator.next();
        try
        {
          long published = Long.valueOf(item.timePublished);
          if (published > newestPublishTime)
            newestPublishTime = published;
        }
        catch (NumberFormatException e)
        {
          BbmLog.logErrorMessage("long parse error: " + e, new Object[0]);
        }
      }
      BbmLog.logDebugMessage("STICKERS: PREF_STICKERS_NEWEST_PUBLISH_TIME " + newestPublishTime);
      // Called only for a non-empty list, so an empty or null result leaves storeFetchTimes
      // uncalled.
      FetchBase.storeFetchTimes("stickers_fetch_period", fetchPeriod, "stickers_newest_publish_time", newestPublishTime);
    }
    if (this.callback != null)
      this.callback.onStickerPacksLoaded(packs);
  }

  /**
   * Any transport error in list mode ends in an empty list; the exception itself is not used.
   */
  private void onPackListError(Exception e)
  {
    if (this.callback != null)
    {
      this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    return;
  }
}

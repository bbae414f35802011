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

  PackResponseHandler(StickerPacksCallback paramStickerPacksCallback)
  {
    this.callback = paramStickerPacksCallback;
    listener = null;
    packList = true;
  }

    @Override
    public final void onSuccess(byte[] response, Map<String, List<String>> headers) {
        if (packList) {
            onPackListSuccess(response, headers);
            return;
        }
        // 0 marks a missing body or any failure other than FileNotFoundException; 1 marks a body
        // that gave no Product, or a FileNotFoundException.
        if (response == null) {
            if (listener != null) {
                listener.onError(0);
            }
            return;
        }

        String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));

        Product apiPack = null;
        // apiPack stays null when readString returns null or the JSON does not parse, and both
        // cases end in onError(1).
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                apiPack = (new Product()).populate(json);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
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
        	if ((e instanceof FileNotFoundException)) {
        		listener.onError(1);
        	}
        	else {
        		listener.onError(0);
        	}
        }
    }

  private void onPackListSuccess(byte[] paramArrayOfByte, Map<String, List<String>> paramMap)
  {
    if (paramArrayOfByte == null)
    {
      if (this.callback != null)
        this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    String str = StreamUtils.readString(new ByteArrayInputStream(paramArrayOfByte));
    List<StickerPack> localList;
    // If the bytes cannot be read as text, the list stays null and the callback receives null, not
    // an empty list.
    if (str != null)
    {
      try
      {
        localList = StickerPack.fromJsonList(new JSONObject(str));
      }
      catch (JSONException localJSONException)
      {
        BbmLog.logError(localJSONException);
        BbmLog.logErrorMessage(StickerPackFetcher2.TAG + " Could not parse sticker packs", new Object[0]);
        if (this.callback != null)
          this.callback.onStickerPacksLoaded(new ArrayList<>());
        return;
      }
      catch (Throwable localThrowable)
      {
        // Any other parse failure also ends with an empty list, but the cause is not logged here.
        BbmLog.logErrorMessage(StickerPackFetcher2.TAG + " Could not parse sticker packs", new Object[0]);
        if (this.callback != null)
          this.callback.onStickerPacksLoaded(new ArrayList<>());
        return;
      }
    }
    else
    {
      localList = null;
    }
    // Fetch times are stored only for a non-empty list. An empty list is passed on as it is.
    if ((localList != null) && (localList.size() > 0))
    {
      // the header gives the refresh period in minutes
      List<String> localRefreshList = paramMap.get("X-BBM-Goods-Refresh");
      long l1;
      if ((localRefreshList != null) && (localRefreshList.size() > 0))
      {
        try
        {
          long l5 = Long.valueOf(localRefreshList.get(0));
          l1 = 60000L * l5;
          BbmLog.logDebugMessage("STICKERS: X-BBM-Goods-Refresh: " + l5);
          // A period of zero or less falls back to one week (604800000 ms), and anything under one
          // hour is raised to one hour. A header of 30 gives 1800000 ms, which is raised to
          // 3600000.
          if (l1 < 1L)
            l1 = 604800000L;
          else if (l1 < 3600000L)
            l1 = 3600000L;
        }
        catch (NumberFormatException localNumberFormatException)
        {
          BbmLog.logErrorMessage("long parse error: " + localNumberFormatException, new Object[0]);
          l1 = 604800000L;
        }
      }
      else
      {
        BbmLog.logDebugMessage("STICKERS: X-BBM-Goods-Refresh header not found");
        l1 = 604800000L;
      }
      // The newest publish time is the largest parseable timePublished. Entries that do not parse
      // are skipped, and 0 remains if none parse.
      long l2 = 0L;
      Iterator<StickerPack> localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        ContentItem localContentItem = localIterator.next();
        try
        {
          long l6 = Long.valueOf(localContentItem.timePublished);
          if (l6 > l2)
            l2 = l6;
        }
        catch (NumberFormatException localNumberFormatException1)
        {
          BbmLog.logErrorMessage("long parse error: " + localNumberFormatException1, new Object[0]);
        }
      }
      BbmLog.logDebugMessage("STICKERS: PREF_STICKERS_NEWEST_PUBLISH_TIME " + l2);
      FetchBase.storeFetchTimes("stickers_fetch_period", l1, "stickers_newest_publish_time", l2);
    }
    if (this.callback != null)
      this.callback.onStickerPacksLoaded(localList);
  }

  /**
   * A load error reports an empty list, the same as a parse failure.
   */
  private void onPackListError(Exception paramException)
  {
    if (this.callback != null)
    {
      this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    return;
  }
}

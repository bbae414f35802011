/*
 * Turns the store home response into a StoreHome for the listener and records refresh timing. The
 * body is decoded to text and parsed as JSON into a StoreHome. The refresh period is then taken
 * from a response header, and the newest publish time is found across sticker packs and collection
 * goods. Both values go to FetchBase.storeFetchTimes before the listener gets the home. Each
 * failure path, including onError, reports null to the listener when one is set.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.StoreCollection;
import com.IXTENO.catalog.ContentItem;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.catalog.StoreHome;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.util.ResponseCallback;
import com.IXTENO.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class StoreCallback
  implements ResponseCallback
{
  final StoreCallbackListener listener;

  StoreCallback(StoreCallbackListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onSuccess(byte[] body, Map<String, List<String>> headers)
  {
    StoreHome result = null;
    if (body == null)
    {
      if (this.listener != null)
        this.listener.onStoreLoaded(null);
      return;
    }
    String text = StreamUtils.readString(new ByteArrayInputStream(body));
    StoreHome home;
    if (text != null)
    {
      try
      {
        JSONObject json = new JSONObject(text);
        home = new StoreHome().parseHome(json);
      }
      catch (JSONException e)
      {
        BbmLog.logError(e);
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
      catch (Throwable t)
      {
        // Any other error during parsing is handled like a JSON error, but the exception itself is
        // not logged.
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
      if (home == null)
      {
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
    }
    else
    {
      // Text that cannot be decoded skips the timing work and ends with a null result.
      home = null;
    }
    if (home != null)
    {
      // the header gives the refresh period in minutes
      List<String> refreshHeader = headers.get("X-BBM-Goods-Refresh");
      long fetchPeriod;
      if ((refreshHeader != null) && (refreshHeader.size() > 0))
      {
        try
        {
          long refreshMinutes = Long.valueOf(refreshHeader.get(0));
          // Minutes become ms and are then clamped. Zero or negative, including a product that
          // wraps negative, gives one week; anything below an hour rises to an hour. For example,
          // 30 gives 1,800,000, which becomes 3,600,000, while 120 stays at 7,200,000.
          fetchPeriod = 60000L * refreshMinutes;
          BbmLog.logDebugMessage("STORE: X-BBM-Goods-Refresh: " + refreshMinutes);
          if (fetchPeriod < 1L)
            fetchPeriod = 604800000L;
          else if (fetchPeriod < 3600000L)
            fetchPeriod = 3600000L;
        }
        catch (NumberFormatException e)
        {
          BbmLog.logErrorMessage("long parse error: " + e, new Object[0]);
          // A non-numeric value falls back to one week (604800000 ms), the same as a missing
          // header.
          fetchPeriod = 604800000L;
        }
      }
      else
      {
        BbmLog.logDebugMessage("STORE: X-BBM-Goods-Refresh header not found");
        fetchPeriod = 604800000L;
      }
      // Largest parseable timePublished across packs and collection goods. Items that do not
      // parse, including null, are skipped, and the value stays 0 if none parse.
      long newestPublishTime = 0L;
      Iterator<StickerPack> packIterator = home.stickerPacks.iterator();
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
      Iterator<StoreCollection> collectionIterator = home.collections.iterator();
      while (collectionIterator.hasNext())
      {
        Iterator<VirtualGood> goodIterator = collectionIterator.next().virtualGoods.iterator();
        while (goodIterator.hasNext())
        {
          ContentItem item = goodIterator.next();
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
      }
      BbmLog.logDebugMessage("STORE: PREF_STORE_NEWEST_PUBLISH_TIME " + newestPublishTime);
      FetchBase.storeFetchTimes("store_fetch_period", fetchPeriod, "store_newest_publish_time", newestPublishTime);
      result = home;
    }
    if (this.listener != null)
      this.listener.onStoreLoaded(result);
  }

  @Override
  public final void onError(Exception e)
  {
    // An error from the loader is reported as a null home, the same as a parse failure.
    if (this.listener != null)
    {
      this.listener.onStoreLoaded(null);
      return;
    }
    return;
  }
}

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

/**
 * Parses the store home response. The listener receives the StoreHome, or null on any failure, and
 * is called once when non-null.
 */
final class StoreCallback
  implements ResponseCallback
{
  final StoreCallbackListener listener;

  StoreCallback(StoreCallbackListener paramStoreCallbackListener)
  {
    this.listener = paramStoreCallbackListener;
  }

  @Override
  public final void onSuccess(byte[] paramArrayOfByte, Map<String, List<String>> paramMap)
  {
    StoreHome localResult = null;
    if (paramArrayOfByte == null)
    {
      if (this.listener != null)
        this.listener.onStoreLoaded(null);
      return;
    }
    String str = StreamUtils.readString(new ByteArrayInputStream(paramArrayOfByte));
    StoreHome localStoreHome;
    if (str != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(str);
        localStoreHome = new StoreHome().parseHome(localJSONObject);
      }
      catch (JSONException localJSONException)
      {
        BbmLog.logError(localJSONException);
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
      catch (Throwable localThrowable)
      {
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
      // A null result from parseHome is treated like a parse failure.
      if (localStoreHome == null)
      {
        BbmLog.logErrorMessage(StoreFetcher.TAG + " Could not parse home page content", new Object[0]);
        if (this.listener != null)
          this.listener.onStoreLoaded(null);
        return;
      }
    }
    else
    {
      // Unreadable text leaves the home null, so nothing is stored and the listener gets null.
      localStoreHome = null;
    }
    if (localStoreHome != null)
    {
      // the header gives the refresh period in minutes
      List<String> localList1 = paramMap.get("X-BBM-Goods-Refresh");
      long l1;
      if ((localList1 != null) && (localList1.size() > 0))
      {
        try
        {
          long l5 = Long.valueOf(localList1.get(0));
          l1 = 60000L * l5;
          BbmLog.logDebugMessage("STORE: X-BBM-Goods-Refresh: " + l5);
          // This uses the same rule as the sticker fetch: zero or less means one week, and under
          // one hour is raised to one hour. A header of 90 gives 5400000 ms, which is kept.
          if (l1 < 1L)
            l1 = 604800000L;
          else if (l1 < 3600000L)
            l1 = 3600000L;
        }
        catch (NumberFormatException localNumberFormatException3)
        {
          BbmLog.logErrorMessage("long parse error: " + localNumberFormatException3, new Object[0]);
          l1 = 604800000L;
        }
      }
      else
      {
        BbmLog.logDebugMessage("STORE: X-BBM-Goods-Refresh header not found");
        l1 = 604800000L;
      }
      // The newest publish time covers the sticker packs and every virtual good in every
      // collection, so one stored value reflects both. Entries that do not parse are skipped.
      long l2 = 0L;
      Iterator<StickerPack> localIterator1 = localStoreHome.stickerPacks.iterator();
      while (localIterator1.hasNext())
      {
        ContentItem localContentItem1 = localIterator1.next();
        try
        {
          long l4 = Long.valueOf(localContentItem1.timePublished);
          if (l4 > l2)
            l2 = l4;
        }
        catch (NumberFormatException localNumberFormatException1)
        {
          BbmLog.logErrorMessage("long parse error: " + localNumberFormatException1, new Object[0]);
        }
      }
      Iterator<StoreCollection> localIterator2 = localStoreHome.collections.iterator();
      while (localIterator2.hasNext())
      {
        Iterator<VirtualGood> localIterator3 = localIterator2.next().virtualGoods.iterator();
        while (localIterator3.hasNext())
        {
          ContentItem localContentItem2 = localIterator3.next();
          try
          {
            long l3 = Long.valueOf(localContentItem2.timePublished);
            if (l3 > l2)
              l2 = l3;
          }
          catch (NumberFormatException localNumberFormatException2)
          {
            BbmLog.logErrorMessage("long parse error: " + localNumberFormatException2, new Object[0]);
          }
        }
      }
      BbmLog.logDebugMessage("STORE: PREF_STORE_NEWEST_PUBLISH_TIME " + l2);
      // These keys differ from the sticker fetch, so the two fetches keep separate periods and
      // publish times.
      FetchBase.storeFetchTimes("store_fetch_period", l1, "store_newest_publish_time", l2);
      localResult = localStoreHome;
    }
    if (this.listener != null)
      this.listener.onStoreLoaded(localResult);
  }

  /**
   * An error reports null, the same as a parse failure.
   */
  @Override
  public final void onError(Exception paramException)
  {
    if (this.listener != null)
    {
      this.listener.onStoreLoaded(null);
      return;
    }
    return;
  }
}

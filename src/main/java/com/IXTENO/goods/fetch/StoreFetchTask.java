package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

import java.net.URL;

final class StoreFetchTask extends BaseStoreUrlTask
{
  final CachedUrlLoader loader;
  final StoreCallbackListener listener;

  StoreFetchTask(CachedUrlLoader paramCachedUrlLoader, StoreCallbackListener paramStoreCallbackListener)
  {
    this.loader = paramCachedUrlLoader;
    this.listener = paramStoreCallbackListener;
  }

  /**
   * Runs on the main thread. If the URL could not be built, the listener gets null and no request
   * is made.
   */
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    URL localURL = (URL)paramObject;
    if (localURL == null)
    {
      if (this.listener != null)
        this.listener.onStoreLoaded(null);
      return;
    }
    this.loader.loadBytes(localURL, new StoreCallback(this.listener));
  }
}

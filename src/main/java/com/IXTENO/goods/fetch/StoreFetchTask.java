/*
 * On the main thread, hands the built virtual goods URL to the cached loader with a StoreCallback
 * for the listener. When no URL could be built, it reports null straight away instead.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

import java.net.URL;

final class StoreFetchTask extends BaseStoreUrlTask
{
  final CachedUrlLoader loader;
  final StoreCallbackListener listener;

  StoreFetchTask(CachedUrlLoader loader, StoreCallbackListener listener)
  {
    this.loader = loader;
    this.listener = listener;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    URL url = (URL)result;
    if (url == null)
    {
      if (this.listener != null)
        this.listener.onStoreLoaded(null);
      return;
    }
    this.loader.loadBytes(url, new StoreCallback(this.listener));
  }
}

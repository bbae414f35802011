package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

import java.net.URL;
import java.util.ArrayList;

final class StickerFetchTask extends BaseUrlTask
{
  final CachedUrlLoader loader;
  final StickerPacksCallback callback;

  StickerFetchTask(CachedUrlLoader paramCachedUrlLoader, StickerPacksCallback paramStickerPacksCallback)
  {
    this.loader = paramCachedUrlLoader;
    this.callback = paramStickerPacksCallback;
  }

  /**
   * Runs on the main thread. A null URL means the URL could not be built, so the callback gets an
   * empty list and no request is made.
   */
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    URL localURL = (URL)paramObject;
    if (localURL == null)
    {
      if (this.callback != null)
        this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    this.loader.loadBytes(localURL, new PackResponseHandler(this.callback));
  }
}

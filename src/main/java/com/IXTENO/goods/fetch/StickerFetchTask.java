/*
 * Turns the built base URL into a sticker pack load. On the main thread it passes the URL to the
 * cached loader together with a PackResponseHandler that wraps the callback.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

import java.net.URL;
import java.util.ArrayList;

final class StickerFetchTask extends BaseUrlTask
{
  final CachedUrlLoader loader;
  final StickerPacksCallback callback;

  StickerFetchTask(CachedUrlLoader loader, StickerPacksCallback callback)
  {
    this.loader = loader;
    this.callback = callback;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    URL url = (URL)result;
    // With no URL the callback still gets an empty list, so the caller is answered even when no
    // URL could be built.
    if (url == null)
    {
      if (this.callback != null)
        this.callback.onStickerPacksLoaded(new ArrayList<>());
      return;
    }
    this.loader.loadBytes(url, new PackResponseHandler(this.callback));
  }
}

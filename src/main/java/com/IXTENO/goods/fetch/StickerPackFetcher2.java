/*
 * Public entry point for loading sticker packs. It starts a StickerFetchTask, whose callback
 * receives the pack list, which is empty if the URL fails.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

public class StickerPackFetcher2 extends FetchBase
{
  static final String TAG = StickerPackFetcher2.class.getSimpleName();

  public static void fetchStickerPacks(CachedUrlLoader paramCachedUrlLoader, StickerPacksCallback paramStickerPacksCallback)
  {
    new StickerFetchTask(paramCachedUrlLoader, paramStickerPacksCallback).execute(new Void[0]);
  }
}

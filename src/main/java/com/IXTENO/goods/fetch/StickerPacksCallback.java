/*
 * Receives the loaded sticker packs, or an empty list when no URL was built.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.catalog.StickerPack;

import java.util.List;

public abstract interface StickerPacksCallback
{
  public abstract void onStickerPacksLoaded(List<StickerPack> packs);
}

/*
 * Callback for one loaded sticker pack or an integer error code.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.catalog.StickerPack2;

public interface GoodsListener {
  void onGoodsLoaded(StickerPack2 result);

  void onErrorCode(int errorCode);
}

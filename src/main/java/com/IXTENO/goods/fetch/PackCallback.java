/*
 * Receives one Product or a reason code, which PackResponseHandler and StickerPackFetcher set to 0
 * or 1.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.catalog.Product;

public interface PackCallback {
    void onSuccess(Product apiPack);

    void onError(int reason);
}

/*
 * Receives the parsed store home, or null when loading or parsing fails.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.catalog.StoreHome;

public abstract interface StoreCallbackListener
{
  public abstract void onStoreLoaded(StoreHome home);
}

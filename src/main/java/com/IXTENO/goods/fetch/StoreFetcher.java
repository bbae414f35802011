/*
 * Public entry point for loading the store home. It returns the started StoreFetchTask, whose
 * listener later receives the StoreHome or null.
 */
package com.IXTENO.goods.fetch;

import android.os.AsyncTask;

import com.IXTENO.util.CachedUrlLoader;

public class StoreFetcher extends FetchBase
{
  static final String TAG = StoreFetcher.class.getSimpleName();

  public static AsyncTask fetchStore(CachedUrlLoader loader, StoreCallbackListener listener)
  {
    return new StoreFetchTask(loader, listener).execute(new Void[0]);
  }
}

package com.IXTENO.goods.fetch;

import android.net.Uri;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Same as BaseUrlTask, but starts from the virtual goods URL. A null result means the built URL
 * was malformed.
 */
class BaseStoreUrlTask extends AsyncTask
{
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return buildUrl();
  }

  private static URL buildUrl()
  {
    Uri.Builder localBuilder = Uri.parse(GoodsUrls.getVirtualGoodsUrl()).buildUpon();
    FetchBase.appendDeviceParams(localBuilder);
    URL localURL;
    try
    {
      localURL = new URL(localBuilder.build().toString());
    }
    catch (MalformedURLException localMalformedURLException)
    {
      BbmLog.logError(localMalformedURLException);
      localURL = null;
    }
    return localURL;
  }
}

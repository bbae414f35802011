/*
 * Builds the virtual goods URL on a background thread and appends device query parameters from
 * FetchBase. Subclasses receive the URL in onPostExecute, or null when it is not a valid URL.
 */
package com.IXTENO.goods.fetch;

import android.net.Uri;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;

import java.net.MalformedURLException;
import java.net.URL;

class BaseStoreUrlTask extends AsyncTask
{
  @Override
  protected Object doInBackground(Object[] params)
  {
    return buildUrl();
  }

  private static URL buildUrl()
  {
    Uri.Builder builder = Uri.parse(GoodsUrls.getVirtualGoodsUrl()).buildUpon();
    FetchBase.appendDeviceParams(builder);
    URL url;
    try
    {
      url = new URL(builder.build().toString());
    }
    catch (MalformedURLException e)
    {
      BbmLog.logError(e);
      url = null;
    }
    return url;
  }
}

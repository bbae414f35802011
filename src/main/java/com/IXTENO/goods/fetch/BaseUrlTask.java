/*
 * Builds the base goods URL for index 0 off the main thread and appends device parameters from
 * FetchBase. Subclasses receive the URL, or null if it is malformed, in onPostExecute.
 */
package com.IXTENO.goods.fetch;

import android.net.Uri;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;

import java.net.MalformedURLException;
import java.net.URL;

class BaseUrlTask extends AsyncTask
{
  @Override
  protected Object doInBackground(Object[] params)
  {
    return buildUrl();
  }

  private static URL buildUrl()
  {
    Uri.Builder builder = Uri.parse(GoodsUrls.getBaseUrl(0)).buildUpon();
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

package com.IXTENO.ads;

import android.content.Context;

import com.IXTENO.ui.BbmWebView;

public final class HiddenWebView
{
  BbmWebView webView;

  public HiddenWebView(final Context context, final boolean debuggable)
  {
    this.webView = new BbmWebView(context);
    // Both debug-dependent settings are written in either branch, so the outcome never relies on
    // defaults.
    this.webView.setSetting(140, true);
    this.webView.setSetting(160, true);
    if (debuggable)
    {
      this.webView.setSetting(100, true);
      this.webView.setSetting(110, true);
    }
    else
    {
      this.webView.setSetting(100, false);
      this.webView.setSetting(110, false);
    }
    // 8 is View.GONE, so the view takes no layout space.
    this.webView.setVisibility(8);
  }
}

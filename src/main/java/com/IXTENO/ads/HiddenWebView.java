/*
 * Wraps a BbmWebView that is configured with JavaScript and cache mode on, and hidden from layout.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.view.View;

import com.IXTENO.ui.BbmWebView;

public final class HiddenWebView
{
  BbmWebView webView;

  public HiddenWebView(final Context context, final boolean debuggable)
  {
    this.webView = new BbmWebView(context);
    this.webView.setSetting(BbmWebView.PluginName.JAVA_SCRIPT, true);
    this.webView.setSetting(BbmWebView.PluginName.CACHE_MODE, true);
    // When debuggable is true, network images and network loads are blocked; otherwise both are
    // allowed.
    if (debuggable)
    {
      this.webView.setSetting(BbmWebView.PluginName.BLOCK_NETWORK_IMAGE, true);
      this.webView.setSetting(BbmWebView.PluginName.BLOCK_NETWORK_LOADS, true);
    }
    else
    {
      this.webView.setSetting(BbmWebView.PluginName.BLOCK_NETWORK_IMAGE, false);
      this.webView.setSetting(BbmWebView.PluginName.BLOCK_NETWORK_LOADS, false);
    }
    // Gone, so the view takes no layout space.
    this.webView.setVisibility(View.GONE);
  }
}

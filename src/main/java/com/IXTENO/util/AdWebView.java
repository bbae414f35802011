package com.IXTENO.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that shows the HTML of one sponsored post. It remembers the ad it shows and
 * whether the user tapped it.
 */
public final class AdWebView extends WebView {
    public final String adId;
    public boolean clicked = false;

    public AdWebView(Context context, String adId) {
        super(context);
        this.adId = adId;
    }
}

package com.IXTENO.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.AutoMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one loaded web view per HTML sponsored post of the updates feed, so that a row that is
 * shown again gets its ad back without loading it once more. A loaded ad is marked loaded and
 * removable; release() removes the marked ads and drops the views.
 */
public final class WebViewPool {
    public static final String TAG = "WebViewPool: ";

    public final List<AdWebView> webViews = new ArrayList<AdWebView>();
    private final Context context;

    public WebViewPool(Context context) {
        this.context = context;
    }

    /**
     * The pool's view of the ad, loaded now when the pool has none. A view that is already shown
     * in another row is not handed out again, and null is returned. preload only tells the log
     * why the view was asked for.
     */
    public AdWebView obtainWebView(AdItem ad, boolean preload) {
        String adId = ad.getId();
        for (AdWebView view : this.webViews) {
            if (view.adId.equals(adId)) {
                return (view.getParent() == null) ? view : null;
            }
        }
        BbmLog.logDebugMessage(TAG + (preload ? "Preloading" : "Loading") + " ad " + adId);
        AdWebView view = new AdWebView(this.context, adId);
        // The updates feed finds the web view already in a sponsored row by this id.
        view.setId(R.id.ad_webview_layout);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.getSettings().setJavaScriptEnabled(true);
        view.setOnTouchListener(new AdTouchListener(this, ad));
        view.setWebViewClient(new AdLoadedClient(this, adId));
        view.loadDataWithBaseURL(null, ad.nonNativeContent.optString("html", ""), "text/html", "UTF-8", null);
        this.webViews.add(view);
        return view;
    }

    /** Loads the ad's view ahead of its row. */
    public void preloadAd(AdItem ad, boolean preload) {
        obtainWebView(ad, preload);
    }

    /** Removes the ads marked removable and drops the pool's views. */
    public void release() {
        AutoMonitor.start(new RemoveMarkedAdsTask(this));
        for (AdWebView view : this.webViews) {
            view.destroy();
        }
        this.webViews.clear();
    }

    /** Once an ad's page has loaded, marks the ad loaded and removable. */
    private static final class AdLoadedClient extends WebViewClient {
        private final WebViewPool pool;
        private final String adId;

        AdLoadedClient(WebViewPool pool, String adId) {
            this.pool = pool;
            this.adId = adId;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AutoMonitor.start(new LoadChannelAction(this.pool, this.adId));
        }
    }
}

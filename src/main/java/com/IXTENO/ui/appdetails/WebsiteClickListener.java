/*
 * Logs the tap as a gesture of AppDetailsFragment, then hands the url fixed when the listener was
 * built to AppDetailsFragment.launchLink, together with the fragment it belongs to.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Opens the app vendor's web site.
 */
final class WebsiteClickListener implements View.OnClickListener {
    final AppDetailsFragment fragment;
    final String url;

    WebsiteClickListener(AppDetailsFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Artist Web Site button clicked", AppDetailsFragment.class);
        AppDetailsFragment.launchLink(fragment, url);
    }
}

/*
 * Handles taps on a sticker's action link: the link opens first, then an analytics event records
 * the pack id, entry point, sticker id and link address as JSON.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.catalog.Link;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerActionLinkClickListener implements View.OnClickListener {
    final Link link;
    /**
     * Id of the sticker this link belongs to; it is reported with the event.
     */
    final String stickerId;
    final StickerDetailFragment fragment;

    StickerActionLinkClickListener(StickerDetailFragment stickerDetailFragment, Link link, String str) {
        fragment = stickerDetailFragment;
        this.link = link;
        stickerId = str;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Sticker Action Link clicked", StickerDetailFragment.class);
        // The link opens before the event is built, so a JSON failure cannot stop the navigation.
        StickerDetailFragment.openLink(this.fragment, this.link.url);
        UsageTracker eventTracker = Alaska.getEventTracker();
        StickerEntryPoint stickerEntryPoint = this.fragment.viewSource;
        // The pack id and entry point are read from the fragment at click time, not when the
        // listener was built.
        String str = this.fragment.stickerPack.id;
        String str2 = this.stickerId;
        String str3 = this.link.url;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(AnalyticsAttribute.StickerPackId.toString(), str);
            jSONObject.put(AnalyticsAttribute.StickerSelectionSource.toString(), stickerEntryPoint.toString());
            jSONObject.put(AnalyticsAttribute.StickerId.toString(), str2);
            jSONObject.put(AnalyticsAttribute.StickerClickLink.toString(), str3);
            eventTracker.trackEvent(AnalyticsEvent.StickerActionClickEvent, jSONObject);
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }
}

/*
 * Throttled click on a sponsored ad row. It opens the sponsored ad screen with the ad's id, type,
 * subtype and interstitial details, tagged with the INVITE ad type. Then it records an Opened
 * action for the ad in the Banner context.
 */
package com.IXTENO.invite;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ui.activities.SponsoredAdActivity;
import com.IXTENO.ui.activities.SponsoredAdType;

final class SponsoredAdClickListener extends ClickThrottleListener
{

    final AdItem ad;
    final FindFriendsAdapter parent;

    SponsoredAdClickListener(FindFriendsAdapter findfriendsadapter, AdItem ad)
    {
        super(findfriendsadapter, (byte)0);
        parent = findfriendsadapter;
        this.ad = ad;
    }

    @Override
    protected final void onClickAction()
    {
        Intent intent = new Intent(parent.activity, SponsoredAdActivity.class);
        intent.putExtra("sponsored_ad_id", ad.id);
        intent.putExtra("sponsored_ad_subtype", ad.subType);
        intent.putExtra("sponsored_ad_type", ad.type);
        intent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasActionUrl(ad));
        // optString falls back to the given default when the interstitial has no callToAction.
        intent.putExtra("sponsored_ad_interstitial_cta", ad.interstitial.optString("callToAction", ""));
        SponsoredAdType.INVITE.addToIntent(intent);
        parent.activity.startActivity(intent);
        parent.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        // Recorded right after the launch, so it runs whenever the throttle lets the click
        // through, whatever the screen then does.
        Alaska.getConversationModel().deviceInfo.recordAction(ad, AdAction.Opened, AdContext.Banner);
    }
}

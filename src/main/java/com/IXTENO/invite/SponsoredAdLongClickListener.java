/*
 * Long-click handler for a sponsored ad row that shows the ad's menu through
 * AdUtils.populateAdMenu; unlike the click listeners, it is not throttled.
 */
package com.IXTENO.invite;

import android.view.View;

import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ui.activities.MainActivity;

final class SponsoredAdLongClickListener
    implements android.view.View.OnLongClickListener
{

    final AdItem ad;
    final FindFriendsAdapter adapter;

    SponsoredAdLongClickListener(FindFriendsAdapter adapter, AdItem ad)
    {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // The adapter's activity must be a MainActivity or the cast throws; the returned boolean
        // tells Android whether the long click was consumed.
        return AdUtils.populateAdMenu(ad, (MainActivity)adapter.activity);
    }
}

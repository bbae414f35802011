package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.ads.AdChannelType;
import com.IXTENO.ads.AdType;
import com.IXTENO.nativeservice.ShuntMessage;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sponsored ad that the ads service (the core stand-in's Ads store) holds is shown full screen
 * from its id, with the interstitial's header and description.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdActivityTest {

    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsSponsoredAd() throws Exception {
        JSONObject interstitial = new JSONObject().put("interstitialHeader", "Fresh coffee")
                .put("interstitialDescription", "Two for one");
        JSONObject ad = new JSONObject().put("id", "ad1").put("type", "Invite").put("subType", "Display")
                .put("sponsorName", "Cafe").put("interstitial", interstitial)
                .put("expiryTime", Long.toString(System.currentTimeMillis() / 1000 + 3600));
        // The ad is the ads server's data, put in as it delivers it.
        Alaska.getConversationBus().send(new ShuntMessage("requestListAdd",
                new JSONObject().put("type", "ad").put("elements", new JSONArray().put(ad))));
        InviteJobsTest.idle();

        Intent intent = new Intent().putExtra("sponsored_ad_id", "ad1")
                .putExtra("sponsored_ad_type", AdType.Invite).putExtra("sponsored_ad_subtype", AdChannelType.Display)
                .putExtra("sponsored_ad_has_interstitial", true);
        SponsoredAdType.INVITE.addToIntent(intent);
        SponsoredAdActivity activity = Robolectric.buildActivity(SponsoredAdActivity.class, intent).setup().get();
        InviteJobsTest.idle();

        assertEquals("Fresh coffee", ((TextView) activity.findViewById(R.id.ad_interstitial_header)).getText().toString());
        assertEquals("Two for one", activity.description.getText().toString());
    }
}

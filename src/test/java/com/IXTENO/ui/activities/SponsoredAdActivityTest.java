/*
 * Each test starts the services and feeds ad JSON to the conversation bus as one "requestListAdd"
 * of type "ad". It then drives either SponsoredAdActivity, opened by ad id, or MainActivity's ad
 * menu and tab bar, and compares the ids in the conversation model's invite list. The ad helper
 * builds blockable Invite/Display ads with one header and description that expire an hour ahead.
 * Every feed, open and action is followed by InviteJobsTest.idle, so queued work lands before the
 * asserts run.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.ads.AdChannelType;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdType;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ads.ListRequests;
import com.IXTENO.async.LoadableList;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.MainTabBarView;
import com.IXTENO.ui.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A sponsored ad that the ads service (the core stand-in's Ads store) holds is shown full screen
 * from its id, with the interstitial's header and description and one pair of header buttons;
 * its action opens the ad's page, dismissing an invite ad hides it, its menu marks it viewed once,
 * blocking its sponsor from the menu drops the sponsor's ads, and the updates screen clears the
 * expired ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdActivityTest {

    /**
     * Runs before every test, so the core and bus exist by the time putAds sends.
     */
    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsSponsoredAdWithOnePairOfButtons() throws Exception {
        putAds(ad("ad1", "Cafe"));
        SponsoredAdActivity activity = open("ad1");

        assertEquals("Fresh coffee", ((TextView) activity.findViewById(R.id.ad_interstitial_header)).getText().toString());
        assertEquals("Two for one", activity.description.getText().toString());
        View header = activity.getActionBar().getCustomView();
        // count walks the whole custom view, so a duplicated pair of header buttons would give 2
        // here and fail.
        assertEquals(1, count(header, R.id.header_action_bar_positive_button));
        assertEquals(1, count(header, R.id.header_action_bar_negative_button));
    }

    @Test
    public void theAdsActionOpensItsPage() throws Exception {
        JSONObject ad = ad("ad1", "Cafe");
        // The browse URL is put on the interstitial before the ad is fed in, so the stored ad
        // carries it.
        ad.getJSONObject("interstitial").put("interstitialBrowseUrl", "http://localhost/cafe/offer");
        putAds(ad);
        LoadableList<AdItem> invites = Alaska.getConversationModel().getInviteRequest();
        // Reading the list once, before the activity opens, starts its load; later reads show it
        // after the ad's action.
        invites.getValue();
        SponsoredAdActivity activity = open("ad1");

        activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        InviteJobsTest.idle();
        // The view intent is read from the application's shadow, not the activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost/cafe/offer", page.getDataString());
        assertTrue(activity.isFinishing());
        // With a single ad fed in, the list is empty once its action has run.
        assertEquals(new ArrayList<String>(), ids(invites.getValue()));
    }

    @Test
    public void dismissingAnInviteAdHidesIt() throws Exception {
        // Two ads from one sponsor: dismissing ad1 must leave ad2 in place, so only the dismissed
        // ad goes.
        putAds(ad("ad1", "Cafe"), ad("ad2", "Cafe"));
        LoadableList<AdItem> invites = Alaska.getConversationModel().getInviteRequest();
        invites.getValue();
        SponsoredAdActivity activity = open("ad1");

        activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_negative_button).performClick();
        InviteJobsTest.idle();
        assertEquals(Arrays.asList("ad2"), ids(invites.getValue()));
    }

    @Test
    public void blockingTheSponsorDropsItsAds() throws Exception {
        // Cafe has two ads and Bakery one, so blocking Cafe must leave exactly ["ad3"].
        putAds(ad("ad1", "Cafe"), ad("ad2", "Cafe"), ad("ad3", "Bakery"));
        LoadableList<AdItem> invites = Alaska.getConversationModel().getInviteRequest();
        invites.getValue();
        // MainActivity supplies the secondary menu fragment that populateAdMenu fills and that the
        // bottom-item click is read from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Alaska.getConversationModel().getAdById("ad1");
        // The lookup and idle run before the menu is built; the ad is fetched again to pass to
        // populateAdMenu.
        InviteJobsTest.idle();

        // As a long press on the ad in a list opens its menu.
        AdUtils.populateAdMenu(Alaska.getConversationModel().getAdById("ad1"), main);
        main.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_bottom_item).performClick();
        Dialog confirm = null;
        // Keeps the last InfoDialog among all dialogs shown and ignores dialogs of other classes.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            confirm = shown.getClass() == InfoDialog.class ? shown : confirm;
        }
        // The right button is the one that confirms the block.
        confirm.findViewById(R.id.dialog_right_button).performClick();
        InviteJobsTest.idle();
        assertEquals(Arrays.asList("ad3"), ids(invites.getValue()));
    }

    @Test
    public void anAdsMenuMarksItViewedOnce() throws Exception {
        putAds(ad("ad1", "Cafe"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Alaska.getConversationModel().getAdById("ad1");
        InviteJobsTest.idle();

        AdUtils.populateAdMenu(Alaska.getConversationModel().getAdById("ad1"), main);
        // Idles so the effects of opening the menu are applied before the ad is read back.
        InviteJobsTest.idle();
        // The core keeps the ad rendered and viewed, so opening the menu again reports nothing.
        AdItem ad = Alaska.getConversationModel().getAdById("ad1");
        // Both flags must be set after a single opening of the menu.
        assertTrue(ad.isRendered && ad.isViewed);
    }

    @Test
    public void theUpdatesScreenClearsExpiredAds() throws Exception {
        // expiryTime is epoch seconds as a string: now minus 60 is a minute past, while ad() uses
        // now plus 3600.
        JSONObject expired = ad("ad2", "Cafe").put("expiryTime", Long.toString(System.currentTimeMillis() / 1000 - 60));
        putAds(ad("ad1", "Cafe"), expired);
        List<JSONObject> flags = new ArrayList<JSONObject>();
        // Three boolean flags set to false, then postFrequency 5 and lastRequestedAd 0, all sent
        // as one list change under "global".
        for (String flag : new String[] {"adsEnabled", "enablePostAdPrefetch", "scrollEnabled"}) {
            flags.add(new JSONObject().put("name", flag).put("value", false));
        }
        flags.add(new JSONObject().put("name", "postFrequency").put("value", 5));
        flags.add(new JSONObject().put("name", "lastRequestedAd").put("value", 0));
        Alaska.getConversationModel().send(ListRequests.newListChange(flags, "global"));
        LoadableList<AdItem> invites = Alaska.getConversationModel().getInviteRequest();
        // Starts the invite list load before the updates screen exists, so its later read shows
        // what the tab removed.
        invites.getValue();
        InviteJobsTest.idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabBarView) main.findViewById(R.id.tab)).getTabView(3).performClick();
        InviteJobsTest.idle();
        // ad1 is still an hour from expiry and stays; ad2 is already expired and is gone.
        assertEquals(Arrays.asList("ad1"), ids(invites.getValue()));
    }

    private static JSONObject ad(String id, String sponsor) throws Exception {
        // Every ad shares this header and description, which the first test asserts on the shown
        // screen.
        JSONObject interstitial = new JSONObject().put("interstitialHeader", "Fresh coffee")
                .put("interstitialDescription", "Two for one");
        return new JSONObject().put("id", id).put("type", "Invite").put("subType", "Display")
                .put("sponsorName", sponsor).put("interstitial", interstitial).put("isBlockable", true)
                .put("wasShared", false).put("expiryTime", Long.toString(System.currentTimeMillis() / 1000 + 3600));
    }

    /** The ads server's ads, put in as it delivers them. */
    private static void putAds(JSONObject... ads) throws Exception {
        // All ads go in one "elements" array, so a single message adds them together; the idle
        // that follows lets the bus deliver it.
        Alaska.getConversationBus().send(new ShuntMessage("requestListAdd",
                new JSONObject().put("type", "ad").put("elements", new JSONArray(Arrays.asList(ads)))));
        InviteJobsTest.idle();
    }

    private static SponsoredAdActivity open(String id) {
        // Id, type, subtype and interstitial flag go in as extras, and SponsoredAdType.INVITE adds
        // its own marker to the same intent.
        Intent intent = new Intent().putExtra("sponsored_ad_id", id)
                .putExtra("sponsored_ad_type", AdType.Invite).putExtra("sponsored_ad_subtype", AdChannelType.Display)
                .putExtra("sponsored_ad_has_interstitial", true);
        SponsoredAdType.INVITE.addToIntent(intent);
        SponsoredAdActivity activity = Robolectric.buildActivity(SponsoredAdActivity.class, intent).setup().get();
        // Idles after setup, so work the activity queued on opening has run before the test reads
        // it.
        InviteJobsTest.idle();
        return activity;
    }

    /**
     * Keeps list order, so asserts compare ids in the order the model loaded them.
     */
    private static List<String> ids(List<AdItem> ads) {
        List<String> ids = new ArrayList<String>();
        for (AdItem ad : ads) {
            ids.add(ad.id);
        }
        return ids;
    }

    private static int count(View view, int id) {
        // Counts the view itself when its id matches, then adds the counts from every child; views
        // that are not groups stop the recursion.
        int found = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }
}

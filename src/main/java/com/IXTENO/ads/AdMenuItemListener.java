/*
 * Dispatches taps on the ad entries that populateAdMenu builds to the matching AdUtils action,
 * always using the banner placement. The menu is slid back to its content before any action runs,
 * including when an unknown id falls through to default.
 */
package com.IXTENO.ads;

import com.IXTENO.R;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class AdMenuItemListener implements OnSlideMenuItemSelectedListener {

    final MainActivity activity;
    final AdItem ad;

    AdMenuItemListener(
            final MainActivity activity,
            final AdItem ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onItemSelected(
            final SlidingMenuItemData menuItemData,
            final int position) {
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        switch (menuItemData.position) {
        case R.id.slide_menu_item_ads_accept_sponsored_invite: // a) invite, channel
            // Invite-channel and post-channel entries both go through handleAdView, which records
            // a view and then joins the channel, possibly after a date-of-birth dialog.
            AdUtils.handleAdView(ad, AdUtils.bannerPlacement, activity);
            break;
        case R.id.slide_menu_item_ads_add_channel: // b) post, channel
            AdUtils.handleAdView(ad, AdUtils.bannerPlacement, activity);
            break;
        case R.id.slide_menu_item_ads_open_in_browser: // c) display => action is url
            AdUtils.openAdUrl(ad, ad.browseUrl, AdUtils.bannerPlacement);
            break;
        // For a post display ad with an interstitial, the browse URL is opened and then a
        // list-remove request for the ad's id is sent, even if the URL was empty and nothing
        // opened.
        case R.id.slide_menu_item_ads_accept_display_invite: // d) post, display and post interstitial type
            AdUtils.openAdUrl(ad, ad.browseUrl, AdUtils.bannerPlacement);
            AdUtils.removeAd(ad.id);
            break;
        case R.id.slide_menu_item_ads_share: // share ad
            AdUtils.shareAd(ad.id, activity);
            break;
        default:
            break;
        }
    }
}

/*
 * Fills the sponsored ad screen from the conversation model each time evaluate runs. The ad is
 * fetched by activity.adId and stored on the activity, and nothing changes while its consent state
 * is MAYBE. A consented, unexpired ad fills the header, image, title, description and share item,
 * and picks the dismiss action. A refused or expired ad is replaced by a block overlay.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdChannelType;
import com.IXTENO.ads.AdType;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.AdPlaceholder;
import com.IXTENO.util.TriState;

final class SponsoredAdLoader extends ObservableMonitor {
  final SponsoredAdActivity activity;

  SponsoredAdLoader(SponsoredAdActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected void evaluate() {

    activity.ad = Alaska.getConversationModel().getAdById(activity.adId);

    if (activity.ad.consentState == TriState.MAYBE) {
      return;
    }

    // expiryTime is compared in seconds. With expiryTime 1000, a clock of 1000999 ms gives 1000
    // and the ad still shows, while 1001000 ms gives 1001 and the overlay appears.
    if (activity.ad.consentState != TriState.NO && activity.ad.expiryTime >= System.currentTimeMillis() / 1000) {

      activity.adSubtitle = activity.ad.channelUri;
      activity.imageLoader.loadImage(activity.ad.interstitial.optString("interstitialImage"), activity.interstitialImage);
      activity.header.setText(activity.ad.interstitial.optString("interstitialHeader"));

      TextView headerTextView = activity.header;
      activity.headerActionBar.setTitle(activity.ad.sponsorName);

      if (activity.ad.type == AdType.Invite) {
        // Other ad types reset the field to null, so an earlier invite task is not run for them.
        activity.onDismiss = new SponsoredAdInviteTask(this);
      } else {
        activity.onDismiss = null;
      }

      if (activity.adSubtype == AdChannelType.Channel) {
        // For channel ads, the positive button is disabled once the local channel details report
        // YES.
        activity.headerActionBar.setPositiveButtonEnabled(
            Alaska.getMessageModel().getLocalChannelDetails(activity.ad.channelUri) != TriState.YES);
      }

      activity.shareItem.setVisibility(activity.ad.isSharable ? View.VISIBLE : View.GONE);
      activity.description.setText(activity.ad.interstitial.optString("interstitialDescription"));

    } else {

      // The ad is gone or expired: cover the screen with the block overlay.
      AdPlaceholder helper = activity.actionHelper;
      // The overlay is added over android.R.id.content at full size, and its text comes from
      // notPresentMessageId.
      View overlay = ((LayoutInflater) helper.adView.getApplicationContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_block_overlay, null);
      ((ViewGroup) helper.adView.findViewById(android.R.id.content)).addView(overlay,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ((TextView) helper.adView.findViewById(R.id.view_block_overlay_text))
          .setText(helper.adView.getResources().getString(helper.notPresentMessageId));
      // The sliding menu is closed, the action bar hidden and the footer stripped down to its back
      // action.
      helper.adView.slidingMenuHelper.slidingMenu.showContent(true);
      helper.adView.getActionBar().hide();
      if (helper.footerActionBar != null) {
        helper.footerActionBar.clearActions();
        helper.footerActionBar.setBackActionEnabled(true);
        helper.footerActionBar.setOverflowEnabled(false);
      }
      helper.adView.getWindow().setSoftInputMode(6);
    }

  }

}

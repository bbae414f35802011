package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ads.AdKind;
import com.IXTENO.ads.AdSubtype;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionHelper;
import com.IXTENO.util.TriState;

/**
 * Binds the sponsored ad model to the screen. It shows the ad when it is valid and blocks the
 * screen otherwise.
 */
final class SponsoredAdLoader extends ObservableMonitor {
  final SponsoredAdActivity activity;

  SponsoredAdLoader(SponsoredAdActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected void evaluate() {

    activity.ad = Alaska.getConversationModel().getAd(activity.adId);

    // While existence is still MAYBE, nothing is drawn, so neither the ad nor the block overlay
    // appears yet.
    if (activity.ad.exists == TriState.MAYBE) {
      return;
    }

    // expiryTime is compared in seconds. For example, expiryTime 1000 and now 1000500 ms gives
    // 1000, so the ad still shows because the comparison is inclusive.
    if (activity.ad.exists != TriState.NO && activity.ad.expiryTime >= System.currentTimeMillis() / 1000) {

      activity.adSubtitle = activity.ad.targetUri;
      activity.imageLoader.load(activity.ad.details.optString("interstitialImage"), activity.interstitialImage);
      activity.header.setText(activity.ad.details.optString("interstitialHeader"));

      TextView headerTextView = activity.header;
      activity.headerActionBar.setTitle(activity.ad.title);

      // onDismiss is cleared for non-invite kinds so an earlier invite's task does not linger
      // after re-evaluation.
      if (activity.ad.kind == AdKind.Invite) {
        activity.onDismiss = new SponsoredAdInviteTask(this);
      } else {
        activity.onDismiss = null;
      }

      // For channel ads, the positive button is enabled only when the subscription state is not
      // YES.
      if (activity.adSubtype == AdSubtype.Channel) {
        activity.headerActionBar.setPositiveButtonEnabled(
            Alaska.getMessageModel().getSubscriptionState(activity.ad.targetUri) != TriState.YES);
      }

      // The share item is visible only for shareable ads.
      activity.shareItem.setVisibility(activity.ad.shareable ? View.VISIBLE : View.GONE);
      activity.description.setText(activity.ad.details.optString("interstitialDescription"));

    } else {

      // The ad is gone or expired: cover the screen with the block overlay.
      ActionHelper helper = activity.actionHelper;
      // The overlay is added over the whole content view at match-parent size, and its text comes
      // from the helper's message resource.
      View overlay = ((LayoutInflater) helper.activity.getApplicationContext()
          .getSystemService("layout_inflater")).inflate(R.layout.view_block_overlay, null);
      ((ViewGroup) helper.activity.findViewById(android.R.id.content)).addView(overlay,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ((TextView) helper.activity.findViewById(R.id.view_block_overlay_text))
          .setText(helper.activity.getResources().getString(helper.messageResId));
      // The menu, action bar and header buttons are disabled so the only way out is the back
      // action.
      helper.activity.slidingMenuHelper.slidingMenu.showContent(true);
      helper.activity.getActionBar().hide();
      if (helper.headerActionBar != null) {
        helper.headerActionBar.clearButtons();
        helper.headerActionBar.setBackActionEnabled(true);
        helper.headerActionBar.setOverflowEnabled(false);
      }
      helper.activity.getWindow().setSoftInputMode(6);
    }

  }

}

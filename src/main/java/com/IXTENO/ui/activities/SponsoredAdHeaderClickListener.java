/*
 * Opens the ad's interstitial through SponsoredAdActivity.openInterstitial when the header is
 * tapped.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SponsoredAdHeaderClickListener implements View.OnClickListener {
  final SponsoredAdActivity activity;

  SponsoredAdHeaderClickListener(SponsoredAdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    SponsoredAdActivity.openInterstitial(activity);
  }
}

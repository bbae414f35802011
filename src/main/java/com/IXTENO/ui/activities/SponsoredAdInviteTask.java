/*
 * Sends a request to hide the interstitial ad whose ID the loader's activity holds. The loader
 * sets it as the activity's dismiss action for invite ads.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdDisplayType;
import com.IXTENO.ads.HideAdRequest;

final class SponsoredAdInviteTask implements Runnable {
  final SponsoredAdLoader loader;

  SponsoredAdInviteTask(SponsoredAdLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    Alaska.getConversationModel().send(new HideAdRequest(AdDisplayType.Interstitial, loader.activity.adId));
  }

}

/*
 * Handles taps on a sponsored ad by looking up its display type and acting on it. Nothing happens
 * while activity.ad is null.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdUtils;

final class SponsoredAdClickListener implements View.OnClickListener {
  final SponsoredAdActivity activity;

  SponsoredAdClickListener(SponsoredAdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.ad != null) {
      // optString returns "" when the key is missing, so the URL is never null.
      String uri = activity.ad.interstitial.optString("interstitialBrowseUrl");
      // The ad type is shifted down by one to index the map: type 1 reads entry 0, and a type of 0
      // would index -1 and throw.
      int displayType = SponsoredAdSwitchMaps.displayType[AdUtils.getAdType(activity.ad) - 1];
      if (displayType == SponsoredAdSwitchMaps.BROWSE) {
        AdUtils.openAdUrl(activity.ad, uri, AdUtils.interstitialPlacement);
        return;
      } else if (displayType == SponsoredAdSwitchMaps.BROWSE_AND_REMOVE) {
        AdUtils.openAdUrl(activity.ad, uri, AdUtils.interstitialPlacement);
        AdUtils.removeAd(activity.adId);
        activity.finish();
        return;
      } else if (displayType == SponsoredAdSwitchMaps.INVITE) {
        BbmLog.logInfoMessage("Sponsored invite clicked, do nothing");
        BbmLog.logInfoMessage("Sponsored post clicked, do nothing");
      } else if (displayType == SponsoredAdSwitchMaps.POST) {
        BbmLog.logInfoMessage("Sponsored post clicked, do nothing");
      } else if (displayType == SponsoredAdSwitchMaps.NO_INTERSTITIAL) {
        BbmLog.logErrorMessage("Sponsored Ad, DisplayNoInterstitialAd type handled", new Object[0]);
        return;
      }
      BbmLog.logErrorMessage("Sponsored Ad activity, unspecific type handled", new Object[0]);
    }
  }

}

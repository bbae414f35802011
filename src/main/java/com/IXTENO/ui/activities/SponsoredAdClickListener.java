package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdDisplayType;
import com.IXTENO.ads.AdUtils;

/**
 * Handles a click on the sponsored ad according to its display type.
 */
final class SponsoredAdClickListener implements View.OnClickListener {
  final SponsoredAdActivity activity;

  SponsoredAdClickListener(SponsoredAdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // With no loaded ad, the click does nothing.
    if (activity.ad != null) {
      String uri = activity.ad.details.optString("interstitialBrowseUrl");
      int displayType = AdUtils.getDisplayType(activity.ad);
      if (displayType == AdDisplayType.BROWSE) {
        AdUtils.openUrl(activity.ad, uri, AdUtils.interstitialPlacement);
        return;
      } else if (displayType == AdDisplayType.BROWSE_AND_REMOVE) {
        AdUtils.openUrl(activity.ad, uri, AdUtils.interstitialPlacement);
        AdUtils.removeAd(activity.adId);
        activity.finish();
        return;
      } else if (displayType == AdDisplayType.INVITE) {
        BbmLog.logInfoMessage("Sponsored invite clicked, do nothing");
        BbmLog.logInfoMessage("Sponsored post clicked, do nothing");
      } else if (displayType == AdDisplayType.POST) {
        BbmLog.logInfoMessage("Sponsored post clicked, do nothing");
      } else if (displayType == AdDisplayType.NO_INTERSTITIAL) {
        BbmLog.logErrorMessage("Sponsored Ad, DisplayNoInterstitialAd type handled", new Object[0]);
        return;
      }
      // This is reached by any type that did not return above.
      BbmLog.logErrorMessage("Sponsored Ad activity, unspecific type handled", new Object[0]);
    }
  }

}

/*
 * Panel callbacks for the sponsored ad screen. A reset finishes the activity; a timebomb value of
 * 0 shares the ad, and every other value is ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SponsoredAdCallback extends PanelCallbacks {
  final SponsoredAdActivity activity;

  SponsoredAdCallback(SponsoredAdActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReset() {
    activity.finish();
  }

  @Override
  public void onTimebombChanged(int seconds) {
    switch(seconds) {
      case 0:
        SponsoredAdActivity.shareAd(activity);
        break;
      default:
        break;
    }
  }

}

/*
 * Dismisses the sponsored ad screen through SponsoredAdActivity.dismiss when the footer is tapped.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SponsoredAdFooterClickListener implements View.OnClickListener {
  final SponsoredAdActivity activity;

  SponsoredAdFooterClickListener(SponsoredAdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    SponsoredAdActivity.dismiss(activity);
  }

}

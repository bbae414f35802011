/*
 * Any click on the attached view asks the subscribers activity to fetch its subscriber list again.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SubscribersRefreshListener implements View.OnClickListener {
  final ChannelSubscribersActivity activity;

  SubscribersRefreshListener(ChannelSubscribersActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.fetchSubscribers();
  }
}

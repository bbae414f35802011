/*
 * Finishes the channel subscribers activity when the panel callbacks report a reset, and does
 * nothing else.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SubscribersCloseTask extends PanelCallbacks {
  final ChannelSubscribersActivity activity;

  SubscribersCloseTask(ChannelSubscribersActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReset() {
    activity.finish();
  }
}

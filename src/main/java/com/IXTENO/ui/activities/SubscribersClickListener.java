/*
 * Opens ChannelSubscribersActivity for the stats activity's channel. The channel URI is passed
 * under the extra key "bbm_channel_uri", and the receiving screen must read it with that same key.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

final class SubscribersClickListener implements View.OnClickListener {
  final ChannelStatsActivity activity;

  SubscribersClickListener(ChannelStatsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent channelSubscribersIntent = new Intent(activity, ChannelSubscribersActivity.class);
    channelSubscribersIntent.putExtra("bbm_channel_uri", activity.getChannelUri());
    activity.startActivity(channelSubscribersIntent);
  }
}

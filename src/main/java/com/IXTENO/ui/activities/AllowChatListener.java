/*
 * Forwards each checked-state change of a compound button to the channel settings activity's
 * onAllowChatClicked with the button. The new checked value itself is not passed on.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

final class AllowChatListener implements CompoundButton.OnCheckedChangeListener {
  final ChannelSettingsActivity activity;

  AllowChatListener(ChannelSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onAllowChatClicked(buttonView);
  }
}

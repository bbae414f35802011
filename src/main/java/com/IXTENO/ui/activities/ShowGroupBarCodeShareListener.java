/*
 * On tap, starts a group scan for the activity's group and closes the screen. The group is looked
 * up by groupUri, and its name and URI are stored as the InviteManager sender. startGroupScan is
 * then called with request code 0, and the activity finishes afterwards.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.invite.InviteManager;

final class ShowGroupBarCodeShareListener implements View.OnClickListener {
  final ShowGroupBarCodeActivity activity;

  ShowGroupBarCodeShareListener(ShowGroupBarCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final String logMessage = "mCaptureSwitchButtonn Clicked";
    BbmLog.logGestureEvent(logMessage, ShowGroupBarCodeActivity.class);
    GroupSettings group = activity.serviceHub.getGroup(activity.groupUri);
    InviteManager inviteManager = InviteManager.getInstance(activity.getApplicationContext());
    inviteManager.senderName = group.name;
    inviteManager.senderUri = group.uri;
    InviteManager.startGroupScan(activity, 0, group.uri, false);
    activity.finish();
  }

}

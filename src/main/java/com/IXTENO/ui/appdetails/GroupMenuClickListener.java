/*
 * Handles the bottom item of a group's sliding context menu. It logs the gesture, closes the menu
 * and then shows a leave-group confirmation dialog for the group captured at construction.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.activities.LeaveGroupDialog;
import com.IXTENO.ui.activities.MainActivity;

final class GroupMenuClickListener implements android.view.View.OnClickListener {
    final GroupsFragment fragment;
    final MainActivity activity;
    final GroupSettings group;

    GroupMenuClickListener(GroupsFragment fragment, MainActivity activity, GroupSettings group) {
        this.fragment = fragment;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("createGroupContextSlideMenu BottomItem Clicked", GroupsFragment.class);
        // The sliding menu is closed first, so the confirmation dialog appears over the content
        // rather than over the open menu.
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        LeaveGroupDialog leaveConfirmDlg = new LeaveGroupDialog(activity, group, false);
        leaveConfirmDlg.show();

    }
}

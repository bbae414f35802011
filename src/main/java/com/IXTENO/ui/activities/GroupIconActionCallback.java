/*
 * Routes action-bar button indexes for the group icon screen. Index 0 starts picking from the
 * gallery, index 1 starts the camera, and any other index is ignored.
 */
package com.IXTENO.ui.activities;

import android.view.Gravity;
import com.IXTENO.R;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

// listener for ActionBar action button clicks
final class GroupIconActionCallback extends PanelCallbacks {
    final GroupsIconActivity activity;

    GroupIconActionCallback(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimebombChanged(int buttonIndex) {
        switch (buttonIndex) {
            case 0:
                // open image picker dialog
                GroupsIconActivity.pickFromGallery(this.activity);
                break;
            case 1:
                // open camera
                if (this.activity.hasCamera) {
                    GroupsIconActivity.takePhoto(this.activity);
                } else {
                    // show toast
                    ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(R.string.msg_no_camera_detected), 2000, Gravity.CENTER);
                }
                break;
        }
    }
}

package com.IXTENO.ui.activities;

import android.view.Gravity;

import com.IXTENO.R;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

final class GroupPictureCallback extends PanelCallbacks {
    private final GroupPictureActivity activity;

    GroupPictureCallback(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
        GroupPictureActivity.showGroupSettingsMenu(activity);
    }

    @Override
    public final void onReset() {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int timebomb) {
        // 0 opens the picture picker and 1 the camera. The sliding menu is closed before either
        // starts.
        switch (timebomb) {
            default: {
                break;
            }
            case 0: {
                activity.slidingMenuHelper.slidingMenu.showContent(true);
                activity.openPicturePicker();
                break;
            }
            case 1: {
                if (activity.cameraAvailable) {

                    activity.slidingMenuHelper.slidingMenu.showContent(true);
                    GroupPictureActivity.takeCameraPicture(activity);
                } else {
                    // Without a camera the menu is left as it is, and a centered toast with
                    // duration 2000 is shown.
                    ToastUtil.showToast(activity.activityContext, activity.getResources().getString(R.string.msg_no_camera_detected), 2000, Gravity.CENTER);
                }
                break;
            }
        }
    }
}

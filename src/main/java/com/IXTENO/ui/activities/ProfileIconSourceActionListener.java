/*
 * Handles the icon-source panel actions. onReset finishes the activity. Action 0 launches camera
 * capture when cameraAvailable is set and shows a toast otherwise. Other action indexes do
 * nothing.
 */
package com.IXTENO.ui.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;

import com.IXTENO.R;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

final class ProfileIconSourceActionListener extends PanelCallbacks {
    final ProfileIconSourceActivity activity;

    ProfileIconSourceActionListener(ProfileIconSourceActivity profileIconSourceActivity) {
        this.activity = profileIconSourceActivity;
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i) {
        switch (i) {
            case 0:
                if (this.activity.cameraAvailable) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    ContentResolver contentResolver = this.activity.getContentResolver();
                    ProfileIconSourceActivity profileIconSourceActivity = this.activity;
                    // An empty MediaStore image row is inserted first, and its URI is kept in
                    // cameraUri on the activity. The capture intent writes to that URI, and the
                    // activity still holds it when the result for request code 3 comes back.
                    profileIconSourceActivity.cameraUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    intent.putExtra("output", this.activity.cameraUri);
                    this.activity.startActivityForResult(intent, 3);
                    return;
                }
                // Without a camera, nothing is launched and cameraUri is left unchanged.
                ToastUtil.showToast(this.activity.context, this.activity.getResources().getString(R.string.msg_no_camera_detected), 2000, Gravity.CENTER);
                return;
            default:
                return;
        }
    }
}

/*
 * Starts the camera from the first-time avatar dialog. It reserves an empty image entry in the
 * media store, keeps its URI on the activity so the result handler can find the photo, and starts
 * the capture with request code 21.
 */
package com.IXTENO.ui.dialogs;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.IXTENO.ui.activities.MainActivity;

final class AvatarCameraClickListener implements View.OnClickListener {
    final FirstTimeAvatarDialog dialog;

    AvatarCameraClickListener(FirstTimeAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.dialog.activity;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Reserve a media store entry for the camera to write the photo into
        activity.cameraFileUri = activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // The "output" key is the value of MediaStore.EXTRA_OUTPUT, so the camera writes into the
        // reserved entry.
        intent.putExtra("output", activity.cameraFileUri);
        activity.startActivityForResult(intent, 21);
    }
}

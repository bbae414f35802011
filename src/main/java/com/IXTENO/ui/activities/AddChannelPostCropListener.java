/*
 * Starts cropping the channel post image when clicked. While a crop is pending it shows a short
 * toast and does nothing else. With no image path set it does nothing at all. Otherwise it builds
 * a crop request on the activity and launches it for a result.
 */
package com.IXTENO.ui.activities;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.cropimage.CropImageBuilder;

final class AddChannelPostCropListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    AddChannelPostCropListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.cropPending) {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.can_not_crop), Toast.LENGTH_SHORT);
        } else if (!StringUtil.isBlank(this.activity.channelImagePath)) {
            Uri tempFileUri = Uri.parse(this.activity.channelImagePath);
            // The builder is kept on the activity. It asks for a rotatable, gridless crop with a
            // fixed aspect ratio and a size limit of 204800.
            this.activity.imageCropper = new CropImageBuilder(tempFileUri, (byte) 0);
            this.activity.imageCropper.sourceUri = tempFileUri;
            this.activity.imageCropper.allowRotate = true;
            this.activity.imageCropper.showGrid = false;
            this.activity.imageCropper.freeform = false;
            this.activity.imageCropper.keepAspect = true;
            this.activity.imageCropper.maxFileSize = 204800;
            // The crop result comes back to the activity under request code 2.
            this.activity.startActivityForResult(this.activity.imageCropper.build(this.activity), 2);
        }
    }
}

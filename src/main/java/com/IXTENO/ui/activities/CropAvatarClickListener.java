/*
 * Starts the image cropper on the current avatar image and waits for its result under request code
 * 3. While creating is true, a can-not-crop toast is shown instead.
 */
package com.IXTENO.ui.activities;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

final class CropAvatarClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelActivity activity;

    CropAvatarClickListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.creating)
        {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.can_not_crop), Toast.LENGTH_SHORT);
        } else
        {
            // A blank imagePath leaves the click with no effect.
            if(!StringUtil.isBlank(activity.imagePath))
            {
                Uri uri = Uri.parse(activity.imagePath);
                // The builder is kept on the activity and set up for a rotatable crop with a kept
                // aspect ratio, no grid and a file size limit.
                activity.imageCropper = new com.cropimage.CropImageBuilder(uri, (byte)0);
                activity.imageCropper.sourceUri = uri;
                activity.imageCropper.allowRotate = true;
                activity.imageCropper.showGrid = false;
                activity.imageCropper.freeform = false;
                activity.imageCropper.keepAspect = true;
                activity.imageCropper.maxFileSize = 0x32000;
                activity.startActivityForResult(activity.imageCropper.build(activity), 3);
            }
        }
    }
}

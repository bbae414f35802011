// Stand-in for "com.mod.dp.giffer", an alternative image picker of a third-party add-on to the
// app (not a public library). It sends the picked image to the crop screen.
package com.mod.dp;

import android.app.Activity;
import android.net.Uri;

import com.cropimage.CropImageBuilder;

public class giffer {
    private giffer() {
    }

    /**
     * Starts the crop screen for the image, whose result comes back under activityCode. Returns
     * false: the image is not handled here but by the crop result.
     */
    public static boolean pickImage(Activity activity, int activityCode, Uri imageUri, boolean showGifWarning) {
        CropImageBuilder builder = new CropImageBuilder(imageUri);
        builder.allowRotate = true;
        activity.startActivityForResult(builder.build(activity), activityCode);
        return false;
    }
}

/*
 * Routes an image the user picked either to an avatar change or to a crop screen. pickImage looks
 * up the MIME type and delegates to handlePickedImage. A GIF is shrunk in place when larger than
 * 32768 bytes and is then sent as the new avatar. That happens either at once or after an
 * InfoDialog whose buttons use GifConfirmClickListener and GifCancelClickListener. Any other type
 * starts the crop activity for a result under activityCode.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.net.Uri;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageUtils;
import com.cropimage.CropImageBuilder;

import java.io.File;
import java.io.IOException;

public final class ImageCropHelper {
    public static boolean pickImage(Activity activity, int activityCode, Uri imageFileUri, boolean showGifWarning) throws IOException {
        return handlePickedImage(activity, activityCode, imageFileUri, ImageUtils.getMimeType(activity, imageFileUri), showGifWarning);
    }

    // GIFs are used as they are; other images are sent to the crop screen
    public static boolean handlePickedImage(Activity activity, int activityCode, Uri imageFileUri, String mimeType, boolean showGifWarning) throws IOException {
        // true means the picture was handled here; false means the crop screen was started and its
        // result arrives later through the activity.
        boolean consumed = false;
        // The check ignores case, so "IMAGE/GIF" also counts; a null mimeType makes
        // equalsIgnoreCase return false and falls to the crop branch.
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            String newPath = StorageUtils.getFilePath(activity, imageFileUri);
            File saveFile = new File(newPath);
            // Files of at most 32768 bytes are sent unchanged; a file that does not exist is not
            // shrunk, but its path is still used below.
            if (saveFile.exists() && saveFile.length() > 32768) {
                ImageUtils.shrinkFileInPlace(newPath);
            }
            if (showGifWarning) {
                InfoDialog dialog = new InfoDialog(activity);
                dialog.setFirstLine(R.string.prompt_change_bbm_picture);
                dialog.setLeftTextRes(R.string.cancel);
                dialog.setRightTextRes(R.string.ok);
                dialog.setRightClickListener(new GifConfirmClickListener(newPath, dialog, activity));
                dialog.setLeftClickListener(new GifCancelClickListener(dialog, activity));
                // With cancel disabled, the dialog closes only through its two buttons, and both
                // of them cancel it and finish the activity.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.requestChangeAvatar(newPath, "image/gif"));
            }
            consumed = true;
        } else {
            // A non-GIF leaves consumed false even though the crop screen has been launched.
            startCrop(activity, activityCode, imageFileUri);
        }
        return consumed;
    }

    public static void startCrop(Activity activity, int activityCode, Uri imageFileUri) {
        CropImageBuilder imageBuilder = new CropImageBuilder(imageFileUri);
        imageBuilder.sourceUri = imageFileUri;
        imageBuilder.allowRotate = true;
        activity.startActivityForResult(imageBuilder.build(activity), activityCode);
    }
}

/*
 * Loads an image for a new channel post and, once loading ends, updates the post screen from the
 * loader's result fields. onPostExecute casts the task result and hands it to showImage. If a
 * display path was produced, showImage shows the crop and cancel controls, disables the
 * add-picture button, and stores the image path, hash and crop flag on the activity. Otherwise it
 * shows an unsupported-file toast. In both cases it refocuses the message field and updates the
 * positive button.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.image.ImageLoadTask;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.ToastUtil;

final class AddChannelPostLoadTask extends ImageLoadTask
{

    final AddChannelPostActivity activity;

    AddChannelPostLoadTask(AddChannelPostActivity activity, Activity activity1, ObservingImageView observingimageview, String s)
    {
        super(activity1, observingimageview, s);
        this.activity = activity;
    }

    public final void onPostExecute(Object result)
    {
        ImageResult imageresult = (ImageResult)result;
        showImage(imageresult);
    }

    public final void showImage(ImageResult imageresult)
    {
        boolean flag = false;
        activity.progressBar.setVisibility(View.GONE);
        if(displayPath != null)
        {
            activity.cropButton.setVisibility(View.VISIBLE);
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.addPictureButton.setBackgroundResource(R.drawable.add_channel_post_add_image_disabled);
            activity.addPictureButton.setEnabled(false);
            activity.channelImage.setVisibility(View.VISIBLE);
            // cropPending takes the loader's fromCache flag as it stands.
            activity.cropPending = fromCache;
            activity.channelImagePath = displayPath;
            activity.channelImageMd5 = fileHash;
        } else
        {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
        }
        activity.messageEditText.requestFocus();
        // Posts a CacheClearRunnable built on this task to the activity's handler, to run 200 ms
        // later.
        activity.handler.postDelayed(new CacheClearRunnable(this), 200L);
        super.showImage(imageresult);
        // This comes before the button update below, which reads activity.imageLoading.
        AddChannelPostActivity.clearImageLoading(activity);
        // The positive button is enabled only when submitting is set and imageLoading is false;
        // otherwise flag, which is always false here, is used.
        activity.headerActionBar.setPositiveButtonEnabled(activity.submitting && !activity.imageLoading ? true : flag);
    }
}

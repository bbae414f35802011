/*
 * Extends the image loading task so that, when an image is ready, the new-channel screen updates
 * its state and controls around the normal display. onPostExecute casts the result to ImageResult
 * and hands it to showImage, which updates the screen, calls the base display and then
 * re-evaluates the positive button.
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

final class AvatarUploadTask extends ImageLoadTask
{
    final NewChannelActivity activity;

    AvatarUploadTask(final NewChannelActivity newChannelActivity, final Activity activity, final ObservingImageView observingImageView, final String s)
    {
        super(activity, observingImageView, s);
        this.activity = newChannelActivity;
    }

    @Override
    public final void onPostExecute(final Object o)
    {
        this.showImage((ImageResult) o);
    }

    @Override
    public final void showImage(final ImageResult imageResult)
    {
        // The progress bar is hidden whether or not a usable image came back.
        this.activity.progressBar.setVisibility(View.GONE);
        // A non-null displayPath means the image can be used. fromCache is copied into creating,
        // which CropAvatarClickListener checks before it allows a crop. The path is stored, a
        // selection is marked and the crop button is shown.
        if (this.displayPath != null)
        {
            this.activity.creating = this.fromCache;
            this.activity.imagePath = this.displayPath;
            NewChannelActivity.markCountrySelected(this.activity);
            this.activity.cropButton.setVisibility(View.VISIBLE);
        }
        else
        {
            final String string = this.activity.getResources().getString(R.string.avatar_file_not_support);
            ToastUtil.showToast(this.activity, string, Toast.LENGTH_SHORT);
        }
        // The icon is shown and the base display runs in both branches. The positive button is
        // checked last, after imagePath may have changed.
        this.activity.channelIcon.setVisibility(View.VISIBLE);
        super.showImage(imageResult);
        this.activity.updatePositiveButton();
    }
}

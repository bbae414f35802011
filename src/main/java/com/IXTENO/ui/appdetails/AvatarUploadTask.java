/*
 * Loads a picked avatar image for the channel details screen and, when loading finishes, updates
 * the fragment. The progress bar hides either way. A usable file shows the edit control and
 * records its path for saving, while an unusable one raises a toast.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;

import android.view.View;
import android.widget.Toast;
import com.IXTENO.R;
import com.IXTENO.image.ImageLoadTask;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.ToastUtil;

final class AvatarUploadTask extends ImageLoadTask {
    final ChannelDetailsFragment fragment;
    final ObservingImageView avatarView;

    AvatarUploadTask(ChannelDetailsFragment fragment, Activity activity, ObservingImageView imageView, String filePath, ObservingImageView avatarView) {
        super(activity, imageView, filePath);
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public final void onPostExecute(Object result) {
        showImage((ImageResult) result);
    }

    @Override
    public final void showImage(ImageResult image) {
        this.fragment.progressBar.setVisibility(View.GONE);
        // A null displayPath means the file could not be used. A non-null one becomes
        // fragment.imagePath, which ChannelSaveTask later sends as the new avatar.
        if (displayPath != null) {
            this.fragment.editAvatarView.setVisibility(View.VISIBLE);
            this.fragment.imagePath = displayPath;
            this.fragment.cropBlocked = fromCache;
        } else {
            ToastUtil.showToast(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
        }
        avatarView.setVisibility(View.VISIBLE);
        super.showImage(image);
    }
}

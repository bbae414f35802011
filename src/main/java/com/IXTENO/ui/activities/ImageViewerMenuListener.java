/*
 * Handles the image viewer's sliding-menu items by position. Position 0 saves the image to the
 * gallery, 1 opens SetAsActivity with the image path, and 2 saves and shares. Each branch first
 * animates the menu back to the content, and other positions are ignored.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.image.ImageUtils;

// menu item selected listener
final class ImageViewerMenuListener implements OnSlideMenuItemSelectedListener {
    final ImageViewerActivity activity;

    ImageViewerMenuListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData data, int position) {
        String fileType;
        switch (position) {
            case 0:
                // save image to gallery
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ImageViewerActivity activity = this.activity;
                // Called before imagePath is read, so the save runs before the gallery copy and
                // the type lookup use that path.
                activity.saveAvatarToFile();
                // get file type from filename
                fileType = ImageUtils.getMimeTypeFromFileName(activity.imagePath);
                // Three sources are tried in order: imagePath's name, then suggestedFilename, then
                // the stored mimeType. A null or empty result moves on to the next source, and the
                // stored value is used even if it is empty.
                if (fileType == null || fileType.isEmpty()) {
                    // fall back to the suggested filename
                    fileType = ImageUtils.getMimeTypeFromFileName(activity.suggestedFilename);
                }
                if (fileType == null || fileType.isEmpty()) {
                    // fall back to the stored MIME type
                    fileType = activity.mimeType;
                }
                ImageUtils.saveToGallery(activity.imagePath, activity, fileType);
                return;
            case 1:
                // open the set-as screen
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ImageViewerActivity viewer = this.activity;
                Intent intent = new Intent(viewer, SetAsActivity.class);
                // The save again happens before imagePath goes into the intent, as in case 0.
                viewer.saveAvatarToFile();
                intent.putExtra("extra_image_path", viewer.imagePath);
                // Only non-avatar images are staged into the intent through stageImageForIntent;
                // avatars are passed by path alone.
                if (!viewer.isAvatar) {
                    viewer.stageImageForIntent(intent);
                }
                viewer.startActivity(intent);
                return;
            case 2:
                // share image
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                ImageViewerActivity.saveAvatarAndShare(this.activity);
                return;
            default:
                return;
        }
    }
}

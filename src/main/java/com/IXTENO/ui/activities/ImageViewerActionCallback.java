/*
 * Maps action-bar callbacks for the image viewer. Button index 0 saves the avatar and shares it,
 * and other indexes do nothing. onKeyboardShown calls showMenu, and onReset finishes the activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

// listener for ActionBar action button clicks
final class ImageViewerActionCallback extends PanelCallbacks {
    final ImageViewerActivity activity;

    ImageViewerActionCallback(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimebombChanged(int buttonIndex) {
        switch (buttonIndex) {
            case 0:
                // share image
                ImageViewerActivity.saveAvatarAndShare(this.activity);
                break;
        }
    }

    @Override
    public final void onKeyboardShown() {
        // show menu
        this.activity.showMenu();
    }

    @Override
    public final void onReset() {
        // exit activity
        this.activity.finish();
    }
}

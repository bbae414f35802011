package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.image.ImageUtils;

/**
 * Panel callbacks for the channel avatar picker. Only reset and a value of 0 cause any action.
 */
final class SetChannelAvatarPickerCallback extends PanelCallbacks
{
    final SetChannelAvatarActivity activity;
    
    SetChannelAvatarPickerCallback(final SetChannelAvatarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onKeyboardShown() {
    }
    
    @Override
    public final void onReset() {
        this.activity.finish();
    }
    
    @Override
    public final void onTimebombChanged(final int n) {
        // Only 0 launches the camera; other values are ignored.
        switch (n) {
            case 0: {
                // Capture a new photo into a freshly created image URI
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The URI is kept on the activity because the camera returns no image data when an
                // output URI is given. The result for request code 1 reads the photo from
                // cameraFileUri.
                this.activity.cameraFileUri = ImageUtils.newPictureUri("image/jpeg");
                intent.putExtra("output", this.activity.cameraFileUri);
                this.activity.startActivityForResult(intent, 1);
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Waits for an avatar image to load and then copies its bitmap into the image view that the info
 * window first showed with a default picture.
 */
package com.IXTENO.util.briroto;

import android.widget.ImageView;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GImage;
import com.briroto.android.ui.GDrawableExt;

final class AvatarLoadListener implements GEventListener {
    final MarkerInfoWindowAdapter window;

    final GImage avatar;

    final ImageView view;

    AvatarLoadListener(MarkerInfoWindowAdapter window, GImage avatar, ImageView view) {
        this.window = window;
        this.avatar = avatar;
        this.view = view;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object arg) {
        /* The avatar image has finished loading. */
        if (type == 7) {
            if (code == 1) {
                GDrawableExt ext;
                android.graphics.drawable.BitmapDrawable bitmapDrawable;

                ext = (GDrawableExt) avatar.getDrawable();
                // Either the drawable or its bitmap may be missing, and then the view keeps the
                // default image it already shows.
                if (ext != null) {
                    bitmapDrawable = ext.getImage();
                    if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                        view.setImageBitmap(bitmapDrawable.getBitmap());
                    }
                }
                // The listener is detached once this event has been handled, even when no bitmap
                // was found, so it does not act on this image again.
                avatar.removeListener(this);
            }
        }
    }
}

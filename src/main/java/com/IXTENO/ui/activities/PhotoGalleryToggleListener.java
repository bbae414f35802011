/*
 * Tap handler for the photo gallery that toggles the footer action bar and its drop shadow
 * together between VISIBLE and INVISIBLE.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class PhotoGalleryToggleListener
    implements android.view.View.OnClickListener
{
    final ChannelPostPhotoGalleryActivity activity;

    PhotoGalleryToggleListener(ChannelPostPhotoGalleryActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ChannelPostPhotoGalleryActivity galleryactivity = activity;
        // Showing also schedules an automatic hide, while hiding
        // schedules nothing. A GONE footer leaves both views unchanged.
        if (galleryactivity.footerActionBar.getVisibility() == View.INVISIBLE)
        {
            galleryactivity.footerActionBar.setVisibility(View.VISIBLE);
            galleryactivity.dropShadowView.setVisibility(View.VISIBLE);
            galleryactivity.scheduleHide();
            return;
        }
        if (galleryactivity.footerActionBar.getVisibility() == View.VISIBLE)
        {
            // INVISIBLE rather than GONE is used so the next tap matches the first branch and
            // shows the bar again.
            galleryactivity.footerActionBar.setVisibility(View.INVISIBLE);
            galleryactivity.dropShadowView.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            return;
        }
    }
}

package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Shows or hides the footer bar and its shadow together.
 */
final class PhotoGalleryToggleListener
    implements android.view.View.OnClickListener
{
    final ChannelPostPhotoGalleryActivity activity;

    PhotoGalleryToggleListener(ChannelPostPhotoGalleryActivity channelpostphotogalleryactivity)
    {
        super();
        activity = channelpostphotogalleryactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ChannelPostPhotoGalleryActivity galleryactivity = activity;
        // 4 is INVISIBLE and 0 VISIBLE. Showing also schedules an automatic hide, while hiding
        // schedules nothing. A GONE footer leaves both views unchanged.
        if (galleryactivity.footerActionBar.getVisibility() == 4)
        {
            galleryactivity.footerActionBar.setVisibility(0);
            galleryactivity.dropShadowView.setVisibility(0);
            galleryactivity.scheduleHide();
            return;
        }
        if (galleryactivity.footerActionBar.getVisibility() == 0)
        {
            galleryactivity.footerActionBar.setVisibility(4);
            galleryactivity.dropShadowView.setVisibility(4);
            return;
        } else
        {
            return;
        }
    }
}

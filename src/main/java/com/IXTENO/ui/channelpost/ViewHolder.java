package com.IXTENO.ui.channelpost;

import android.widget.ImageView;

/**
 *  Holds the image view of a banner page
 */
final class ViewHolder {
    /**
     * Set once when the page is inflated, then reused through the view tag.
     */
    ImageView imageView;
}

/*
 * Holds a comment row's views, filled by initViewHolder and stored under the view_holder tag;
 * replyImageView is set only in bindView.
 */
package com.IXTENO.ui.channelpost;

import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.SquaredObservingImageView;

public final class CommentViewHolder {
    public TextView nameText;
    public TextView textView;
    public SquaredObservingImageView imageView;
    public ImageView replyImageView;
    public TextView timeText;
    public ImageView blockedIcon;
    public ImageView reportedIcon;
    public TextView reportedCountText;

}

package com.IXTENO.ui.channelpost;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.ObservingImageView;

/**
 * View Holder class for a post, holds all the views & data per post.
 */
final class PostViewHolder {
    ObservingImageView image;
    LinkifyTextView title;
    LinkifyTextView body;
    TextView timestamp;
    TextView commentsCount;
    ImageButton commentsImage;
    TextView hypesCount;
    ImageButton hypesImage;
    String postId;
    TextView readCount;
    ImageButton readImage;
    ImageView reportedIcon;
    TextView reportedCount;

    PostViewHolder() {
    }
}

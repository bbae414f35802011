/*
 * Holds the image, text and delete button of one notification item view;
 * NotificationAdapter.createItemView fills it in and bindItem reads it back from the view's tag.
 */
package com.IXTENO.ui.appdetails;

import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.SquaredObservingImageView;

final class NotificationViewHolder {
    SquaredObservingImageView image;
    TextView text;
    ImageView deleteButton;
    final ChannelNotificationsFragment fragment;

    private NotificationViewHolder(ChannelNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    NotificationViewHolder(ChannelNotificationsFragment fragment, byte b) {
        this(fragment);
    }
}

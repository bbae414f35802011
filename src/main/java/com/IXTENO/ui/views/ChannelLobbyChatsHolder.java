/*
 * Plain holder for a lobby row's child views, with no behaviour of its own: two observing
 * pictures, title and subtitle texts, two icons, five detail texts and two image buttons.
 */
package com.IXTENO.ui.views;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

final class ChannelLobbyChatsHolder {
    ObservingImageView largePicture;
    ObservingImageView smallPicture;
    TextView titleText;
    TextView subtitleText;
    ImageView firstIcon;
    ImageView secondIcon;
    TextView firstDetailText;
    TextView secondDetailText;
    TextView thirdDetailText;
    TextView fourthDetailText;
    TextView fifthDetailText;
    ImageButton firstButton;
    ImageButton secondButton;
}

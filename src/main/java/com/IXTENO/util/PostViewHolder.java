package com.IXTENO.util;

import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

/**
 * Per-row view references of an update in the updates feed: the avatar, title, time, body and
 * extra line, the large photo of a display-picture update, and the id of the bound update.
 */
public class PostViewHolder
{
  public ObservingImageView avatarImage;

  public ObservingImageView largePhoto;

  public TextView titleText;

  public TextView extraText;

  public TextView bodyText;

  public TextView timeText;

  public String updateId;
}

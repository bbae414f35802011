/*
 * Plain holder for the views and state of one ad list row. Click listeners such as
 * BannerClickListener and SponsoredPostClickListener keep a reference to it and read contentItem
 * when clicked.
 */
package com.IXTENO.util;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.ads.AdImageHolder;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ObservingImageView;

public final class ItemViewHolder
{
  public boolean expanded = false;
  
  public RelativeLayout container;
  
  public ProgressBar progressBar;

  public ObservingImageView avatarImage;

  public AdImageHolder contactData;

  public ObservableMonitor itemData;
  
  public TextView titleText;

  public TextView subtitleText;

  public TextView timeText;
  
  public TextView countText;
  
  public ImageView statusIcon;

  public Button actionButton;
  
  public ObservingImageView thumbnailImage;
  
  public ImageButton menuButton;
  
  /**
   * A ViewVisibilityTracker starts its visibility monitor as soon as it is constructed.
   */
  public ViewVisibilityTracker viewTracker;
  
  /**
   * The ad bound to the row; listeners read this field at click time, not when they are created.
   */
  public AdItem contentItem;
}

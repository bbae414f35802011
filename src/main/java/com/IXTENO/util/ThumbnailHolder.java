/*
 * Holder for one thumbnail slot: its image, label, icon, uri and root view.
 */
package com.IXTENO.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

public final class ThumbnailHolder
{
  public ObservingImageView image;
  
  public TextView label;

  public ImageView icon;
  
  public String uri;
  
  public View rootView;
}

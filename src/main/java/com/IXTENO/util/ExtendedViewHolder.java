/*
 * Holder for a post row with extra views: two linkified text views, a label and an action button,
 * plus the row's subtitle, attachment, description and selected flag.
 */
package com.IXTENO.util;

import android.widget.ImageButton;
import android.widget.TextView;

import com.IXTENO.ui.LinkifyTextView;

public final class ExtendedViewHolder extends PostViewHolder
{
  public LinkifyTextView primaryText;
  
  public LinkifyTextView secondaryText;
  
  public TextView labelText;
  
  public ImageButton actionButton;

  public String subtitle;

  public PostImage attachment;

  public String description;

  public boolean selected;
}

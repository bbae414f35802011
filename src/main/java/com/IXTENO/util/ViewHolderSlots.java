/*
 * Holder for a header view and three thumbnail slots, each slot created along with the holder.
 */
package com.IXTENO.util;

import android.view.View;

public final class ViewHolderSlots
{
  public View headerView;
  
  public ThumbnailHolder leftSlot = new ThumbnailHolder();

  public ThumbnailHolder centerSlot = new ThumbnailHolder();
  
  public ThumbnailHolder rightSlot = new ThumbnailHolder();
}

/*
 * Click handler for an ad banner row. It shares the row's ad item, then records a Viewed action
 * for that item in the Banner context.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdUtils;

final class BannerClickListener implements View.OnClickListener
{
  final ItemViewHolder owner;
  
  final Activity activity;

  BannerClickListener(ItemViewHolder owner, Activity activity)
  {
    super();
    
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // contentItem is read from the holder at click time, so whatever item the holder carries then
    // is the one shared and recorded.
    AdUtils.shareAd(this.owner.contentItem.id, this.activity);

    Alaska.getConversationModel().deviceInfo.recordAction(this.owner.contentItem, AdAction.Viewed, AdContext.Banner);
  }
}

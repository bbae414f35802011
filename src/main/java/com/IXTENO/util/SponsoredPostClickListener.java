/*
 * Click handler for a sponsored post button. Depending on the ad's subType, it opens the ad's
 * browse url or passes the ad to AdUtils.handleAdView, both with the banner placement.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdUtils;

final class SponsoredPostClickListener implements View.OnClickListener
{
  final ItemViewHolder owner;
  
  final Activity activity;
  
  SponsoredPostClickListener(ItemViewHolder owner, Activity activity)
  {
    super();

    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (this.owner.contentItem.subType)
    {
      case Display:
        AdUtils.openAdUrl(this.owner.contentItem, this.owner.contentItem.browseUrl, AdUtils.bannerPlacement);
        
        break;
        
      case Channel:
        AdUtils.handleAdView(this.owner.contentItem, AdUtils.bannerPlacement, this.activity);
        
        break;

      // Other subtypes take no action, but the debug log after the switch still runs.
      default:
        break;
    }
    
    BbmLog.logDebugMessage("Sponsored post button clicked"); 
  }
}

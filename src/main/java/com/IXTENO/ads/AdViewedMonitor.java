/*
 * Monitors whether an ad's view is visible inside the scroll tracker's vertical window and records
 * a Viewed action once it is. Each check in launchInAppUpgrade compares the view's on-screen top
 * and height with the tracker's top and bottom. It returns true only when it records the view.
 */
package com.IXTENO.ads;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ScrollTracker;

final class AdViewedMonitor
  extends AutoMonitor
{
  final AdViewTracker owner;
  final ScrollTracker scrollTracker;
  final View view;
  final AdItem ad;

  AdViewedMonitor(final AdViewTracker owner, final ScrollTracker scrollTracker, final View view, final AdItem ad)
  {
    this.owner = owner;
    this.scrollTracker = scrollTracker;
    this.view = view;
    this.ad = ad;
  }

  @Override
  protected final boolean launchInAppUpgrade()
  {
    int top = this.scrollTracker.getScrollTop();
    int bottom = this.scrollTracker.getScrollBottom();

    int[] location = new int[2];
    this.view.getLocationOnScreen(location);
    // Index 1 of getLocationOnScreen holds the view's vertical position.
    int elementTop = location[1];
    int elementHeight = this.view.getHeight();
    // Example: view top 100, height 200, window 0 to 250 gives overlap 100 to 250, height 150,
    // which matches neither 200 nor 250, so the view is not yet counted.
    int interSectionTop = Math.max(elementTop, top);
    int interSectionBottom = Math.min(elementTop + elementHeight, bottom);
    int interSectionHeight = interSectionBottom - interSectionTop;

    // Viewed when the whole view is visible or it fills the whole visible area
    if ((interSectionHeight > 0) && ((interSectionHeight == elementHeight) || (interSectionHeight == bottom - top)))
    {
      BbmLog.logDebugMessage("ADS: Ad invite marked as viewed - id:" + this.ad.id);
      // Recording goes through the conversation model's deviceInfo with Banner context, not
      // through this monitor's own recorder.
      Alaska.getConversationModel().deviceInfo.recordAction(this.ad, AdAction.Viewed, AdContext.Banner);
      return true;
    }
    return false;
  }
}

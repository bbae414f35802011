/*
 * Starts an AdViewedMonitor as soon as it is constructed, checking whether the given view of an ad
 * becomes visible in the scroll area.
 */
package com.IXTENO.ads;

import android.view.View;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ScrollTracker;

public final class AdViewTracker
{
  private final AutoMonitor monitor;

  public AdViewTracker(final AdItem ad, final View view, final ScrollTracker scrollTracker)
  {
    this.monitor = new AdViewedMonitor(this, scrollTracker, view, ad);
    this.monitor.start();
  }
}

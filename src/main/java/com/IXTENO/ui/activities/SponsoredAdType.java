/*
 * Passes a sponsored ad kind between screens as an int extra holding its ordinal.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

public enum SponsoredAdType {
  NONE,
  INVITE,
  UPDATE,
  CHAT;

  private static final String EXTRA_TYPE = SponsoredAdType.class.getName();

  public void addToIntent(Intent intent) {
    intent.putExtra(EXTRA_TYPE, ordinal());
  }

  public static SponsoredAdType fromIntent(Intent intent) {
    // A missing extra reads as 0, which is NONE.
    return values()[intent.getIntExtra(EXTRA_TYPE, 0)];
  }

}

/*
 * Lets ping messages vibrate only while the ping-vibrate setting is on, checked on every call.
 */
package com.IXTENO.ui.notifications;

import com.IXTENO.Alaska;

final class PingFilter
  implements VibrationPolicy
{
  @Override
  public final boolean shouldVibrate()
  {
    return Alaska.getSettings().isNotificationPingVibrateEnabled();
  }
}

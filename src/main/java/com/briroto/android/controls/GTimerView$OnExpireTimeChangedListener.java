/*
 * Callback that receives the timer view and the expire time it now reports.
 */
package com.briroto.android.controls;

public interface GTimerView$OnExpireTimeChangedListener
{
    void onExpireTimeChanged(GTimerView timerView, long expireTime);
}

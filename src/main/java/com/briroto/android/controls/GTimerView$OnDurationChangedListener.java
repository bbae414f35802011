/*
 * Callback that receives the timer view and its new duration in milliseconds.
 */
package com.briroto.android.controls;

public interface GTimerView$OnDurationChangedListener
{
    void onDurationChanged(GTimerView timerView, int newDuration);
}

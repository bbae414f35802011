/*
 * Callback fired after a drag ends on a tick; the view clears it after one call.
 */
package com.briroto.android.controls;

public interface GTimerView$OnUserActionCompleteListener
{
    void onUserActionComplete(GTimerView timerView);
}

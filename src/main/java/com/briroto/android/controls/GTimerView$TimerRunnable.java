/*
 * Runs the view's timer step, then posts itself again on the view one second later until its
 * callbacks are removed.
 */
package com.briroto.android.controls;

class GTimerView$TimerRunnable implements Runnable
{
    final GTimerView timerView;

    GTimerView$TimerRunnable(GTimerView tv)
    {
        timerView = tv;
    }

    @Override
    public void run() {
        timerView.timerAction();

        timerView.postDelayed(this, 1000);
    }
}

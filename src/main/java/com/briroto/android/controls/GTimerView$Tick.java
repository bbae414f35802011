/*
 * Holds one scale mark: its angle in radians, the duration in milliseconds it selects, and whether
 * its label is drawn.
 */
package com.briroto.android.controls;

class GTimerView$Tick
{
    final GTimerView _timerView;

    GTimerView$Tick(GTimerView timerView, boolean visible, double rotation, int duration)
    {
        _timerView = timerView;
        _visible = visible;
        _rotation = rotation;
        _duration = duration;
    }

    boolean _visible;
    double _rotation;
    int _duration;
}

/*
 * Supplies the current time in milliseconds; when one is set, the view uses it instead of the
 * system clock.
 */
package com.briroto.android.controls;

public interface GTimerView$TimeProvider
{
    long getTime();
}

/*
 * Declares the one callback that receives each new Android Location fix.
 */
package com.briroto.android.hal.gms.location;

import android.location.Location;

/**
 * Wrapper for com.google.android.gms.location.LocationListener code.
 */
public interface LocationListener
{
    public abstract void onLocationChanged(Location location);
}

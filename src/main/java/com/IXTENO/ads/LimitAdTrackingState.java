/*
 * Ad-tracking states reported in deviceProperties; Unavailable is used when no advertising info is
 * obtained, and Unspecified has an empty label.
 */
package com.IXTENO.ads;

public enum LimitAdTrackingState
{
    Unavailable("Unavailable"),
    LimitAdTracking("LimitAdTracking"),
    AllowAdTracking("AllowAdTracking"),
    Unspecified("");

    private final String label;

    LimitAdTrackingState(String aLabel)
    {
        label = aLabel;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}

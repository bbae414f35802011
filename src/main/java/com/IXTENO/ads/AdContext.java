/*
 * Ad context kinds whose toString returns a fixed label, sent as the trackAd context; Unspecified
 * gives an empty label.
 */
package com.IXTENO.ads;

public enum AdContext
{
    Banner("Banner"),
    Interstitial("Interstitial"),
    Unspecified("");

    private final String label;

    AdContext(String aLabel)
    {
        label = aLabel;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}

/*
 * Ad placement kinds whose toString returns a fixed label, sent as the blockSponsor context;
 * Unspecified gives an empty label.
 */
package com.IXTENO.ads;

public enum AdPlacement
{
    Banner ("Banner"),
    Interstitial ("Interstitial"),
    Unspecified ("");

    private final String label;

    AdPlacement(String aLabel)
    {
        label = aLabel;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}

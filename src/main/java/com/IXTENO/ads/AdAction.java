/*
 * Ad action kinds whose toString returns a fixed label, as sent in a trackAd request; Unspecified
 * gives an empty label.
 */
package com.IXTENO.ads;

public enum AdAction
{
    Rendered("Rendered"),
    Viewed("Viewed"),
    Opened("Opened"),
    Browsed("Browsed"),
    LoadedAndRemovable("LoadedAndRemovable"),
    Unspecified("");

    private final String label;

    AdAction(String aLabel)
    {
        label = aLabel;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}

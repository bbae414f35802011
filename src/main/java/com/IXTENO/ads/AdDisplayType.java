package com.IXTENO.ads;

/**
 * The recognized types of ad displays.
 */
public enum AdDisplayType
{
    /** The banner display type. */
    Banner ("Banner"),

    /** The interstitial display type. */
    Interstitial ("Interstitial"),

    /** Unspecified display type */
    Unspecified ("");

    private final String label;

    AdDisplayType(String aLabel)
    {
        label = aLabel;
    }

    /**
     * Returns the label that requests send as context. Unspecified gives an empty string.
     */
    @Override
    public final String toString()
    {
        return label;
    }
}

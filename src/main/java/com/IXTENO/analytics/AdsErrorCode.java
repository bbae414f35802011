/*
 * Ad-related error codes whose toString returns the full label, which is used as the name of the
 * unusual-error count.
 */
package com.IXTENO.analytics;

public enum AdsErrorCode
{
    BBM33329("BBM-33329 Android Account Creation Failure"),
    BBMCH13672("BBMCH-13672 Cell Location Retrieval Failure for Ads"),
    BBMCH13683("BBMCH-13683 WebView Failure for Ads");

    private String label;

    AdsErrorCode(final String label)
    {
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}

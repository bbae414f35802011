package com.IXTENO.ads;

/**
 * A request to clear expired ad items
 */
public final class ClearExpiredAdsRequest extends AdRequest
{
    public ClearExpiredAdsRequest()
    {
        // Carries no fields; the message type alone names the action.
        super("clearExpiredAds");
    }
}

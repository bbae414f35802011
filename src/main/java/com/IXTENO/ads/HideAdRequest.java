/*
 * Builds a hideAd message carrying the display type's label as context and the ad id.
 */
package com.IXTENO.ads;

public final class HideAdRequest extends AdRequest
{
    public HideAdRequest(AdDisplayType aContext, String aId)
    {
        super("hideAd");

        put("context", aContext.toString());
        put("id", aId);
    }
}

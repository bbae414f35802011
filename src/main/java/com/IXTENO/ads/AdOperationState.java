/*
 * Shared state for one ad's operation flow: the ad plus render and browse completion flags, both
 * starting false; toString reads ad.id, so ad must be non-null.
 */
package com.IXTENO.ads;

/**
 * Represents the state of the ad operation flow
 */
public class AdOperationState
{
    private static final String LOG_PREFIX = AdOperationState.class.getName() + ": ";
    boolean renderFinished = false;
    boolean browsedFinished = false;
    AdItem ad;

    public AdOperationState(AdItem aAd)
    {
        ad = aAd;
    }

    @Override
    public String toString()
    {
        return LOG_PREFIX + "adId=" + ad.id + " isRenderFinished=" + renderFinished
                + " isBrowsedFinished=" + browsedFinished;
    }
}

package com.IXTENO.ads;

/**
 * Request to notify the back end of an advertisement request
 */
public final class RequestPostAdRequest extends AdRequest
{
    RequestPostAdRequest(boolean aPrefetchFlag)
    {
        super("requestPostAd");
        // The prefetch flag is the only payload field.
        put("prefetch", aPrefetchFlag);
    }
}

package com.IXTENO.ads;

/**
 * AdRequest with the purpose of notifying an action on an ad item
 * (e.g. an ad item has been rendered, viewed, opened or browsed)
 */
public final class TrackAdRequest extends AdRequest
{
    TrackAdRequest(AdAction aAction, AdContext aContext, String aId)
    {
        super("trackAd");

        // action and context are sent as labels; Unspecified values become empty strings.
        put("action", aAction.toString());
        put("context", aContext.toString());
        put("id", aId);
    }
}

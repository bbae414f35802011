package com.IXTENO.ui.appdetails;

/**
 * Outcome of asking for a feed ad once enough updates have arrived.
 */
enum AdRequestResult {
    /** Not every feature flag or the feed is known yet; ask again later. */
    TRY_AGAIN,
    /** The ad request was sent. */
    REQUEST_SENT,
    /** No request is needed: the feed has too few new updates for another ad. */
    REQUEST_NOT_SENT
}

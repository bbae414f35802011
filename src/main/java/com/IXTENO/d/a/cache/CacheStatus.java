package com.IXTENO.d.a.cache;

/**
 * The fetch status of one CacheEntry. CacheEntry gives its element the matching state: LOADED is
 * YES, MISSING is NO, IDLE and REQUESTED are MAYBE.
 */
public final class CacheStatus {
    /** Not loaded and not yet sent; FetchTask puts IDLE ids in its next batch. */
    public static final int IDLE = 0;
    /** Sent in a requestListElements batch that has not been answered yet. */
    public static final int REQUESTED = 1;
    /** The element arrived from the service. */
    public static final int LOADED = 2;
    /** The service answered without the element, or removed it. */
    public static final int MISSING = 3;

    private CacheStatus() {
    }
}

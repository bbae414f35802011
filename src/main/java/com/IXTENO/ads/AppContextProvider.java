package com.IXTENO.ads;

/**
 * The app's own ad kinds, as AdUtils.resolveAdType derives them from an ad's type and sub-type
 * (and, for display posts, from whether the ad has an interstitial action).
 */
final class AppContextProvider {
    static final int UNSPECIFIED = 0;
    /** type Invite, sub-type Channel: a channel invitation. */
    static final int INVITE_CHANNEL = 1;
    /** type Invite, sub-type Display: a display banner. */
    static final int INVITE_DISPLAY = 2;
    /** type Post, sub-type Channel: a sponsored post from an ad channel. */
    static final int POST_CHANNEL = 3;
    /** type Post, sub-type Display, without interstitial: a display banner. */
    static final int POST_DISPLAY = 4;
    /** type Post, sub-type Display, with interstitial: a display banner with a post interstitial. */
    static final int POST_DISPLAY_WITH_ACTION = 5;

    private AppContextProvider() {
    }
}

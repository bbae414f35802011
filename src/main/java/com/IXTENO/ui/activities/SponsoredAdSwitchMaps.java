package com.IXTENO.ui.activities;

/**
 * Maps an ad's kind, as AdUtils.getAdType and AdUtils.resolveAdType give it (1 to 5), to the
 * switch cases of the sponsored ad screen. The map is read at the kind minus 1.
 */
final class SponsoredAdSwitchMaps {
    /** The interstitial opens its browse URL. */
    static final int BROWSE = 1;
    /** The interstitial opens its browse URL and the ad is removed. */
    static final int BROWSE_AND_REMOVE = 2;
    /** A sponsored invite. */
    static final int INVITE = 3;
    /** A sponsored post. */
    static final int POST = 4;
    /** An ad without interstitial. */
    static final int NO_INTERSTITIAL = 5;

    /**
     * Channel invite, display invite, channel post, display post without and with interstitial
     * action, in the order of the ad kinds.
     */
    static final int[] displayType = {INVITE, BROWSE_AND_REMOVE, POST, NO_INTERSTITIAL, BROWSE};

    private SponsoredAdSwitchMaps() {
    }
}

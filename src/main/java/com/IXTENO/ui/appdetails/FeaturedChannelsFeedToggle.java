/*
 * Starts or stops the fragment's tabSwitchMonitor from the featuredChannelsFeedEnabled global
 * flag. Nothing happens while the flag is MAYBE. A YES flag uses its JSON "value" boolean, and a
 * NO flag counts as disabled. Disabling also resets the stored featured-channel timestamps to 0
 * and the stored URI set to empty.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import java.util.HashSet;

final class FeaturedChannelsFeedToggle extends ObservableMonitor {

    final UpdatesFragment updatesFragment;

    FeaturedChannelsFeedToggle(UpdatesFragment updatesFragment) {
        super((byte) 0);
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final void evaluate() {
        FeatureFlag featuredChannelsFeedEnabled = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedEnabled");
        if (featuredChannelsFeedEnabled.state == TriState.MAYBE) {
            // featuredChannelsFeedEnabled not loaded so take no action
        } else {
            boolean enable = false;
            if (featuredChannelsFeedEnabled.state == TriState.YES) {
                // optBoolean without a default gives false when "value" is missing, so a YES flag
                // without a value still disables the feed.
                enable = featuredChannelsFeedEnabled.json.optBoolean("value");
            } else if (featuredChannelsFeedEnabled.state == TriState.NO) {
                enable = false;
            }

            // toggle
            if (enable) {
                BbmLog.logInfoMessage("featured channel feed enabled");
                updatesFragment.tabSwitchMonitor.start();
            } else {
                BbmLog.logInfoMessage("featured channel feed disabled");
                updatesFragment.tabSwitchMonitor.stop();
                // A zero last-updated timestamp sends FeaturedChannelsMonitor down its
                // nextUpdateTime == 0 path, which forces a full pool refresh on its next run.
                Alaska.getSettings().setUpdateFeaturedChannelLastInsertingTimestamp(0L);
                Alaska.getSettings().setUpdateFeaturedChannelLastUpdatedTimestamp(0L);
                HashSet<String> set = new HashSet<>();
                Alaska.getSettings().setUpdateFeaturedChannelUris(set);
            }
        }
    }
}

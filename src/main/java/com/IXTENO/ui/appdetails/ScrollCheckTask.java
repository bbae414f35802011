package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

/**
 * Monitor that starts the ad monitor matching the scroll flags.
 */
final class ScrollCheckTask extends AutoMonitor {
    /**
     * Instantiate a new scroll check task reference.
     */
    ScrollCheckTask(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Returns false only while either flag is still MAYBE. Every other path returns true,
     * including when ads are disabled.
     */
    @Override
    protected final boolean launchInAppUpgrade() {
        FeatureFlag adFlag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        FeatureFlag scrollFlag = Alaska.getConversationModel().getGlobalValue("scrollEnabled");
        if (adFlag.state == TriState.MAYBE || scrollFlag.state == TriState.MAYBE) {
            // The flags have not been loaded yet, so wait until they are before attempting to act
            // on the feed.
            return false;
        }
        boolean adEnable = adFlag.json.optBoolean("value", false);
        boolean scrollEnable = scrollFlag.json.optBoolean("value", false);
        if (adEnable) {
            if (!scrollEnable) {
                BbmLog.logDebugMessage("Scrolling run old 2/3");
                owner.boostMonitor.start();
            } else {
                // With scrolling enabled, boostMonitor runs only when the list is at the very top;
                // otherwise followMonitor runs. A null list counts as not at the top.
                if (owner.updatesList != null &&
                        owner.updatesList.getFirstVisiblePosition() == 0) {
                    BbmLog.logDebugMessage("Scrolling run new 2/3");
                    owner.boostMonitor.start();
                } else {
                    BbmLog.logDebugMessage("Scrolling run new scrolling");
                    owner.followMonitor.start();
                }
            }
            // The ad insert flag is set only when ads are enabled.
            UpdatesFragment.setAdInsertFlag(owner);
        }
        return true;
    }

    /** The Updates fragment reference. */
    final UpdatesFragment owner;
}

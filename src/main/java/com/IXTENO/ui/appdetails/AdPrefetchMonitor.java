package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ads.ClearExpiredAdsRequest;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import java.util.List;

/**
 * Decides from the ad feature flags whether to request or prefetch an ad for the updates feed. It
 * returns false until every flag has left MAYBE.
 */
final class AdPrefetchMonitor extends AutoMonitor {

    final UpdatesFragment updatesFragment;

    AdPrefetchMonitor(UpdatesFragment updatesFragment) {
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // only proceed once ALL feature flags are available
        final FeatureFlag adsEnabled = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        final FeatureFlag prefetchEnabled = Alaska.getConversationModel().getGlobalValue("enablePostAdPrefetch");
        final FeatureFlag postFrequency = Alaska.getConversationModel().getGlobalValue("postFrequency");
        final FeatureFlag lastRequestedAd = Alaska.getConversationModel().getGlobalValue("lastRequestedAd");
        final FeatureFlag scrollEnabled = Alaska.getConversationModel().getGlobalValue("scrollEnabled");
        final LoadableList mAdList = Alaska.getConversationModel().getPostRequest();
        // All five flags must be known and the ad list must not report loaded. Otherwise nothing
        // is posted and the method returns false.
        if (prefetchEnabled.state != TriState.MAYBE && !mAdList.isLoaded() && postFrequency.state != TriState.MAYBE && lastRequestedAd.state != TriState.MAYBE && adsEnabled.state != TriState.MAYBE && scrollEnabled.state != TriState.MAYBE) {
            // attempt to clear any expired ad
            Alaska.getModels().config.send(new ClearExpiredAdsRequest());

            // check if ads are enabled at all
            if (!adsEnabled.json.optBoolean("value", false)) {
                // If ads are off, or "value" is missing (it defaults to false), the method returns
                // true without requesting anything.
                return true;
            }

            // determine if we are scrolling ads
            boolean bIsScrolling = scrollEnabled.json.optBoolean("value", false);

            // don't prefetch if scrolling
            if(bIsScrolling) {
                return true;
            }
            // now see if prefetch is enabled, if it isn't then just see if we can fetch

            // chek prefetch only if we are configured that way AND it isn't scrolling
            if (prefetchEnabled.json.optBoolean("value", false)) {
                // A non-null pick means a cached ad is still waiting to be shown, so no new
                // request is made.
                final AdItem unrenderedAd = AdUtils.pickBestAd((List) mAdList.getValue());
                if (unrenderedAd != null) {
                    return true;
                } // else, we know there are no unrendered ads..so, try forcing the creation of one
                else {
                    BbmLog.logInfoMessage("UpdatesFragment: Could not find an unrendered ad");
                    final AdRequestResult requestState = UpdatesFragment.requestAdsIfEnoughUpdates(updatesFragment, postFrequency, lastRequestedAd);
                    BbmLog.logInfoMessage("UpdatesFragment: Tried to force an ad request with result=" + requestState);
                    // REQUEST_SENT and TRY_AGAIN both schedule a prefetch, but only TRY_AGAIN
                    // returns false. Any other state falls through to the final false.
                    switch (requestState) {
                        case REQUEST_NOT_SENT:
                            return true;
                        case REQUEST_SENT:
                            AdUtils.schedulePrefetch();
                            BbmLog.logInfoMessage("UpdatesFragment: Prefetched an ad since no unrendered ads");
                            return true;
                        case TRY_AGAIN:
                            AdUtils.schedulePrefetch();
                            BbmLog.logInfoMessage("UpdatesFragment: Prefetched an ad since no unrendered ads");
                            return false;
                        default:
                            break;
                    }
                }
            }
            else {
                // Without prefetch, the request is made directly and no prefetch is scheduled,
                // whatever the result.
                final AdRequestResult requestState = UpdatesFragment.requestAdsIfEnoughUpdates(updatesFragment, postFrequency, lastRequestedAd);
                BbmLog.logInfoMessage("UpdatesFragment: Tried to force an ad with result=" + requestState);
                switch (requestState) {
                    case REQUEST_NOT_SENT:
                    case REQUEST_SENT:
                        return true;
                    case TRY_AGAIN:
                        return false;
                    default:
                        break;
                }

            }
            // Reached only when requestAdsIfEnoughUpdates returned a state that neither switch lists.
            return false;
        } // no feature flags yet
        return false;
    }
}

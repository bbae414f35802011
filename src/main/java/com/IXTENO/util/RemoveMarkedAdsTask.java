/*
 * Condition that collects the ids of ads flagged isLoadedAndRemovable and removes them through
 * AdUtils.removeAds. check returns true after such a removal pass. It returns false, removing
 * nothing, when the ads list reports it is loaded.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdCriteria;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to remove all ads marked as removable
 */
final class RemoveMarkedAdsTask implements Condition {
    final WebViewPool owner;

    RemoveMarkedAdsTask(WebViewPool owner) {
        this.owner = owner;
    }

    @Override
    public final boolean check() {
        LoadableList<AdItem> ads = Alaska.getConversationModel().getAds(new AdCriteria());

        if (!ads.isLoaded()) {
            List<String> itemsToRemove = new ArrayList<String>();
            for (AdItem ad : ads.getValue()) {
                if (ad.isLoadedAndRemovable) {
                    itemsToRemove.add(ad.id);
                }
            }
            BbmLog.logDebugMessage(WebViewPool.TAG + "Removing marked ads");
            AdUtils.removeAds(itemsToRemove);
            return true;
        }
        return false;
    }
}

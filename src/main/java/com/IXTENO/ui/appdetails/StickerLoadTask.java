/*
 * A re-evaluated monitor that sets the detail screen's purchase state from the owned-pack list and
 * the current pack value. When a pack is available, an owned pack becomes INSTALLED, and an IDLE
 * pack goes to the paid flow, the free flow or the no-billing error by token matching. When no
 * pack is available, it starts a detail fetch and hands the result to StickerPackCallback.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;

import com.IXTENO.catalog.StickerPack2;
import com.IXTENO.goods.fetch.StickerPackDetailFetcher;
import com.IXTENO.model.OwnedStickerPack;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

import java.util.List;

final class StickerLoadTask extends ObservableMonitor {
    final StickerDetailFragment details;

    StickerLoadTask(StickerDetailFragment stickerDetailFragment) {
        super((byte) 0);
        this.details = stickerDetailFragment;
    }

    @Override
    protected final void evaluate() {
        LoadableList ownedPacks = StickerDetailFragment.messageModel.getDefaultStatus();
        StickerPack2 stickerPack = (StickerPack2) this.details.packChangeListener.getValue();
        // Evaluation stops when the owned-pack list reports isLoaded() or the pack is already
        // installed, so this task never leaves the INSTALLED state.
        if (ownedPacks.isLoaded() || this.details.purchaseState == PurchaseState.INSTALLED) {
            return;
        }
        if (stickerPack != null) {
            // A pack that is already owned needs no purchase flow
            for (OwnedStickerPack owned : (List<OwnedStickerPack>) ownedPacks.getValue()) {
                // Only entries with status YES count, and they are matched by pack id against the
                // entry's external id.
                if (owned.status == TriState.YES && TextUtils.equals(stickerPack.id, owned.externalId)) {
                    StickerDetailFragment.setPurchaseState(this.details, PurchaseState.INSTALLED);
                    // Once the pack is installed, the pending timeout is cancelled and the
                    // taking-longer text is hidden (8 is View.GONE).
                    this.details.handler.removeCallbacks(this.details.timeoutRunnable);
                    this.details.takingLongerText.setVisibility(8);
                    return;
                }
            }
            // States other than IDLE, such as PURCHASING or an error, are left unchanged.
            if (this.details.purchaseState == PurchaseState.IDLE) {
                // The first token check leads to the paid flow, which also queries the SKU's
                // details; the second leads to the free flow; anything else leads to the error
                // state.
                if (StickerDetailFragment.matchesPackToken(stickerPack, "")) {
                    StickerDetailFragment.setPurchaseState(this.details, PurchaseState.PURCHASING);
                    StickerDetailFragment.querySkuDetails(this.details, stickerPack.sku);
                    return;
                }
                if (StickerDetailFragment.matchesPackToken(stickerPack, "lANjs2j")) {
                    StickerDetailFragment.setPurchaseState(this.details, PurchaseState.FreeInProgress);
                    return;
                }
                StickerDetailFragment.setPurchaseState(this.details, PurchaseState.ERROR_NO_BILLING_SERVICE);
            }
            return;
        }
        if (!this.details.timedOut) {
            StickerDetailFragment.setTimedOut(this.details);
            boolean isOwner = false;
            for (OwnedStickerPack owned : (List<OwnedStickerPack>) ownedPacks.getValue()) {
                if (owned.status == TriState.YES && TextUtils.equals(owned.externalId, this.details.packId)) {
                    // The first YES entry for this pack id decides ownership, and the loop stops
                    // there.
                    isOwner = owned.isOwner;
                    break;
                }
            }
            // The third argument is true unless that entry marks the user as owner.
            StickerPackDetailFetcher.fetchDetails(this.details.highPriorityLoader, this.details.packId, !isOwner, new StickerPackCallback(this));
        }
    }
}

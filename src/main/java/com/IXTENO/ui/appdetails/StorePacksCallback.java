/*
 * Applies a fetched pack list to the store fragment, but only while the fragment is added, resumed
 * and visible. An empty or null list shows the unavailable message. A non-empty list resets the
 * retry count, shows the grid, carries over each pack's consumed wingmen state by id, stores the
 * list and refreshes the sections.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.goods.fetch.StickerPacksCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class StorePacksCallback implements StickerPacksCallback {
    final StickerStoreFragment fragment;

    StorePacksCallback(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    public final void onStickerPacksLoaded(List<StickerPack> packs) {
        if (!this.fragment.isDetached() && !this.fragment.isRemoving() && this.fragment.isAdded() && !this.fragment.isHidden() && this.fragment.isResumed() && this.fragment.isVisible()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            if (packs == null || packs.isEmpty()) {
                this.fragment.gridView.setVisibility(View.GONE);
                this.fragment.unavailableView.setVisibility(View.VISIBLE);
                // For example, a failure with a count of 0 or 1 still offers retry; once the
                // second retry fails, the count is 2 and only the unavailable message remains.
                if (this.fragment.retryCount < 2) {
                    this.fragment.retryMessageView.setVisibility(View.VISIBLE);
                    this.fragment.retryButton.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.retryMessageView.setVisibility(View.GONE);
                    this.fragment.retryButton.setVisibility(View.GONE);
                }
            } else {
                this.fragment.retryCount = 0;
                this.fragment.gridView.setVisibility(View.VISIBLE);
                this.fragment.unavailableView.setVisibility(View.GONE);
                Set wingmenIds;
                if (this.fragment.stickers != null) {
                    // Carry the consumed state over from the previous list
                    wingmenIds = new HashSet();
                    for (StickerPack oldPack : this.fragment.stickers) {
                        if (oldPack.isWingmenConsumed()) {
                            wingmenIds.add(oldPack.id);
                        }
                    }
                    // The new list is scanned only when some old pack was consumed, and new packs
                    // with unseen ids are left untouched.
                    if (!wingmenIds.isEmpty()) {
                        for (StickerPack newPack : packs) {
                            if (wingmenIds.contains(newPack.id)) {
                                newPack.consumeWingmen();
                            }
                        }
                    }
                }
                this.fragment.stickers = packs;
                // The list is stored before refresh() so the loader reads the new packs, and the
                // grid then scrolls back to the top.
                this.fragment.loadCallback.refresh();
                this.fragment.gridView.smoothScrollToPosition(0);
            }
        }
    }
}

package com.IXTENO.ui;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;

/**
 * Scrolls the pager to the sticker pack with the given ID.
 *
 */
final class ScrollToPackTask extends AutoMonitor {

    final StickerPagerAdapter adapter;
    final String packId;

    ScrollToPackTask(StickerPagerAdapter one, String two) {
        adapter = one;
        packId = two;
    }

    /**
     * Returns true once the pager has scrolled; returns false and leaves pendingScrollTask set
     * when no listed pack matches packId.
     */
    @Override
    protected boolean launchInAppUpgrade() {
        // Scan the listed packs looking for the wanted sticker pack
        int packIndex = 0;

        for (final String packDetailId : adapter.pager.stickerListener.getValue()) {
            // List entries are owned pack IDs, and each is matched by the store pack ID it holds
            // (externalId).
            final String packDetailPack = Alaska.getMessageModel().getStickerPack(packDetailId).externalId;

            // Scroll to the matching pack and clear the pending task
            if (packDetailPack.equals(packId)) {
                adapter.pager.stickerViewPager.setCurrentItem(packIndex, true);
                adapter.pendingScrollTask = null;
                return true;
            }

            packIndex++;
        }

        return false;
    }
}

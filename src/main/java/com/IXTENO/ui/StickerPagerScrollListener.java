package com.IXTENO.ui;

/**
 * Listens for scrolls to the currently selected page.
 *
 */
final class StickerPagerScrollListener implements it.sephiroth.android.library.widget.v {

    final EmoticonStickerPager pager;

    StickerPagerScrollListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    /**
     * Ignores reports for the tab that is already current, so showStickerPage runs only on a real
     * change.
     */
    @Override
    public void a(int selected) {
        // Select the page unless it is already the current tab
        if (selected != pager.tabBarPosition) {
            pager.showStickerPage(selected, true);
        }
    }
}

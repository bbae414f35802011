package com.IXTENO.ui;

/**
 * Listen to pager page events so we can adjust things accordingly (e.g. tab bar positioning)
 *
 */
final class StickerPagerPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final EmoticonStickerPager pager;

    StickerPagerPageListener(final EmoticonStickerPager pager) {
        this.pager = pager;
    }

    /**
     * Scroll offsets and scroll state changes need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int selected) {
        // Move the tab bar to the given page
        pager.setTabBarPosition(selected);
    }
}

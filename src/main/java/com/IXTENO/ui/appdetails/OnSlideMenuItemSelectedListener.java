package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

public interface OnSlideMenuItemSelectedListener {
    /**
     * i is the adapter position with headers already subtracted.
     */
    void onItemSelected(SlidingMenuItemData slidingMenuItemData, int i);
}

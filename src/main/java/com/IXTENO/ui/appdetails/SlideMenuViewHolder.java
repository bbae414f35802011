/*
 * Holds one menu row's child views so bindView can fill them without repeated lookups; newView
 * creates it and stores it as the row's tag.
 */
package com.IXTENO.ui.appdetails;

import android.widget.ImageView;
import android.widget.TextView;

final class SlideMenuViewHolder {
    final SlideMenuAdapter adapter;
    ImageView icon;
    ImageView splatView;
    TextView titleView;
    TextView subtitleView;

    SlideMenuViewHolder(SlideMenuAdapter slideMenuAdapter) {
        adapter = slideMenuAdapter;
    }
}

package com.IXTENO.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one tab's views; the fields stay null until whoever builds the tab fills them.
 */
final class TabViewHolder2 {

    final MainTabBarView owner;
    ViewGroup container;
    ImageView icon;
    TextView label;
    ImageView badge;

    private TabViewHolder2(MainTabBarView owner) {
        this.owner = owner;
    }

    TabViewHolder2(MainTabBarView owner, byte b) {
        this(owner);
    }
}

/*
 * Groups the container, icon, label and badge views of one tab belonging to a MainTabBarView. The
 * constructor sets only the owner.
 */
package com.IXTENO.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class MainTabViewHolder {

    final MainTabBarView owner;
    ViewGroup container;
    ImageView icon;
    TextView label;
    ImageView badge;

    private MainTabViewHolder(MainTabBarView owner) {
        this.owner = owner;
    }

    MainTabViewHolder(MainTabBarView owner, byte b) {
        this(owner);
    }
}

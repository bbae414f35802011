/*
 * Observer that shows the fragment's list when its derived items are non-empty and removes it from
 * the layout otherwise.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import com.IXTENO.async.ObservableMonitor;

final class SlideMenuVisibilityUpdater extends ObservableMonitor {
    final SlideMenuFragment fragment;

    SlideMenuVisibilityUpdater(SlideMenuFragment fragment) {
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    protected final void evaluate() {
        // listView must already exist, which holds between onResume and onPause after
        // onCreateView.
        int visibility = this.fragment.items.size() > 0 ? View.VISIBLE : View.GONE;
        fragment.listView.setVisibility(visibility);
    }
}

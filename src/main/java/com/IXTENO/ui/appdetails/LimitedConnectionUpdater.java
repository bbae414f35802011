/*
 * An observable monitor whose evaluation hides the fragment's limited connection layout. The code
 * here only hides that layout and never shows it.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

/**
 * Updates limited connection indicator.
 */
final class LimitedConnectionUpdater extends ObservableMonitor {
    final ChatsFragment chatsFragment;

    LimitedConnectionUpdater(ChatsFragment fragment) {
        super((byte) 0);
        this.chatsFragment = fragment;
    }

    @Override
    protected final void evaluate() {
        // The view is null before onCreateView, and the visibility check skips a setVisibility
        // call when the layout is already gone.
        if (chatsFragment.limitedConnectionLayout != null && chatsFragment.limitedConnectionLayout.getVisibility() != View.GONE) {
            final int visibility = View.GONE;
            chatsFragment.limitedConnectionLayout.setVisibility(visibility);
        }
    }
}

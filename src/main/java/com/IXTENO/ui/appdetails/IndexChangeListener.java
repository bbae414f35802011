package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.SegmentSelectedListener;

/**
 * Index change listener that switches the selected tab.
 */
final class IndexChangeListener implements SegmentSelectedListener {
    /**
     * Instantiate a new index change listener.
     */
    IndexChangeListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Choosing the tab that is already shown is ignored, so selectTab runs only for a different
     * index.
     */
    @Override
    public final void onSegmentSelected(int index) {
        // Only switch when the index is a new one.
        if (owner.tabIndex != index) {
            owner.selectTab(index);
        }
    }

    /** The Updates Fragment i.e the owner. */
    final UpdatesFragment owner;
}

package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

/**
 * Listens for generic clicks inside of the Briroto user selector control.
 *
 */
final class BrirotoUserSelectorClickListener implements View.OnClickListener {

    final BrirotoUserSelector selector;

    BrirotoUserSelectorClickListener(final BrirotoUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other ID are ignored.
        switch (view.getId()) {
            // Clicks on the root, toggle or selected view toggle the list
            case R.id.view_briroto_user_selector_root:
            case R.id.view_briroto_user_selector_toggle:
            case R.id.view_briroto_user_selector_selected:
                BbmLog.logGestureEvent("Toggle/Selected Clicked", BrirotoUserSelector.class);
                selector.listContainer.setVisibility(selector.listContainer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                // Both states read the visibility that was just set, so they must come after the
                // toggle.
                selector.toggleButton.setActivated(selector.listContainer.getVisibility() == View.VISIBLE);
                selector.selectedItem.setExpanded(selector.listContainer.getVisibility() == View.VISIBLE);
                break;

            // Select the first entry and collapse the list when "all" is clicked
            case R.id.view_briroto_user_selector_all:
                BbmLog.logGestureEvent("All Clicked", BrirotoUserSelector.class);
                // Selection, collapse and hiding of the secondary view all happen before the
                // listener is notified.
                selector.selectedItem.setType(BrirotoUserSelectorItem.DEFAULT);
                selector.listContainer.setVisibility(View.GONE);
                selector.toggleButton.setActivated(false);
                selector.allItem.setVisibility(View.GONE);
                selector.listener.onSelectionCleared();
                break;
        }
    }
}

package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

/**
 * Monitor update visibility of the broadcast suggestion.
 *
 */
final class BroadcastSuggestionVisibilityTask extends ObservableMonitor {
    final BroadcastActivity activity;

    BroadcastSuggestionVisibilityTask(BroadcastActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        // If there is text in the search field the suggestion list is visible when it has entries
        String searchText = activity.searchText.getValue();

        // Empty search text always hides the list, even when contacts has entries; searchText must
        // hold a non-null String.
        if (!searchText.isEmpty()) {
            // With search text present, the list shows only when contacts has at least one item.
            boolean isEmpty = activity.contacts.getValue().size() == 0;
            activity.suggestionList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            activity.suggestionList.setVisibility(View.GONE);
        }
    }
}

/*
 * Handles a tap in the BrirotoUserSelector drop-down. The tapped user becomes the collapsed
 * selected item with its marker color, and the list is refreshed and hidden. The toggle is
 * deactivated, the listener is told if one is set, and allItem is shown.
 */
package com.IXTENO.ui;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GUser;

final class SelectorItemClickListener implements AdapterView.OnItemClickListener {

    private final BrirotoUserSelector selector;

    SelectorItemClickListener(BrirotoUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // This is read before selectedItem changes, because the adapter's rows depend on
        // selectedItem.
        GUser user = selector.adapter.getUserAt(position);

        selector.selectedItem.setColor(BrirotoTicketUtils.getMarkerColor(user, selector.activityLinks, selector.allocator, selector.conversation));
        selector.selectedItem.setUser(user);
        selector.selectedItem.setExpanded(false);
        // The adapter's filter excludes the selected user, so it is refreshed after setUser.
        selector.adapter.notifyDataSetChanged();
        selector.listContainer.setVisibility(View.GONE);
        selector.toggleButton.setActivated(false);
        if (selector.listener != null) {
            selector.listener.onUserSelected(selector.selectedItem.getUser());
        }
        selector.allItem.setVisibility(View.VISIBLE);
    }
}

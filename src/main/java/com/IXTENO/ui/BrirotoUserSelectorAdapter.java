/*
 * Supplies the drop-down rows of a BrirotoUserSelector from its selectedUsers, filtered by the
 * type of the selected item: type 0 lists every user, type 1 lists every user except the one shown
 * in selectedItem, and any other type lists none. getCount and getUserAt apply the same rule, and
 * each row is a new BrirotoUserSelectorItem colored by BrirotoTicketUtils.getMarkerColor.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GUser;

import java.util.LinkedList;
import java.util.List;

final class BrirotoUserSelectorAdapter extends BaseAdapter implements ListAdapter {
    private final BrirotoUserSelector selector;

    private BrirotoUserSelectorAdapter(BrirotoUserSelector selector) {
        this.selector = selector;
    }

    BrirotoUserSelectorAdapter(BrirotoUserSelector selector, byte unused) {
        this(selector);
    }

    @Override
    public final Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public final int getCount() {
        // Example: 4 selected users and type 1 give 3 rows.
        return selector.selectedItem.getType() == 0 ? selector.selectedUsers.size() : selector.selectedItem.getType() == 1 ? selector.selectedUsers.size() - 1 : 0;
    }

    /**
     * Rebuilds the filtered list on every call and compares users by identity; a position outside
     * that list throws IndexOutOfBoundsException.
     */
    public final GUser getUserAt(int position) {
        List<GUser> list = new LinkedList<>();
        for (GUser g : selector.selectedUsers) {
            if (selector.selectedItem.getType() != 0 && (selector.selectedItem.getType() != 1 || selector.selectedItem.getUser() == g))
                continue;
            list.add(g);
        }
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new item view.
        BrirotoUserSelectorItem item = new BrirotoUserSelectorItem(selector.context);
        item.setColor(BrirotoTicketUtils.getMarkerColor(getUserAt(position), selector.activityLinks, selector.allocator, selector.conversation));
        item.setUser(getUserAt(position));
        item.setExpanded(true);
        return item;
    }
}

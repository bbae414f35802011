/*
 * Passes a list tap to the owner's callback as the adapter item at that position. While selection
 * mode is active, the tap is left to the list's own choice handling.
 */
package com.IXTENO.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class ItemClickDelegate implements AdapterView.OnItemClickListener {

    final ListItemTouchHandler owner;

    private ItemClickDelegate(ListItemTouchHandler owner) {
        this.owner = owner;
    }

    ItemClickDelegate(ListItemTouchHandler owner, byte b) {
        this(owner);
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!owner.selectionActive) {
            // A callback typed for a different item class throws ClassCastException here. It is
            // logged and the tap is dropped.
            try {
                owner.callback.onItemClicked(ListItemTouchHandler.itemAt((AbsListView) owner.listRef.get(), position));
            } catch (ClassCastException e) {
                BbmLog.logWarningWithException(e, "Wrong item type expeceted in the list adapter.");
            }
        }
    }
}

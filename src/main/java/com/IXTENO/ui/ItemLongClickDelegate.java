/*
 * Handles a long press outside selection mode. The owner's callback receives the item, then the
 * list switches to single choice and checks the pressed row, which activateSelectionMode later
 * reads as its first selection.
 */
package com.IXTENO.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

final class ItemLongClickDelegate implements AdapterView.OnItemLongClickListener {

    final ListItemTouchHandler owner;

    private ItemLongClickDelegate(ListItemTouchHandler owner) {
        this.owner = owner;
    }

    ItemLongClickDelegate(ListItemTouchHandler owner, byte b) {
        this(owner);
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!owner.selectionActive) {
            final boolean applied = owner.callback.onItemLongClicked(ListItemTouchHandler.itemAt((AbsListView) owner.listRef.get(), position));
            ((AbsListView) owner.listRef.get()).setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            ((AbsListView) owner.listRef.get()).setItemChecked(((AbsListView) owner.listRef.get()).getPositionForView(view), true);
            return applied;
        }

        // During selection mode the press is not consumed, so the list handles it as usual.
        return false;
    }
}

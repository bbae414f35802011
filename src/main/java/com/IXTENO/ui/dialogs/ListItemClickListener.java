/*
 * Responds to a click in a list dialog by running the callback of the RatingItem at the clicked
 * position and then cancelling the dialog.
 */
package com.IXTENO.ui.dialogs;

import android.content.DialogInterface;

import java.util.List;

public final class ListItemClickListener implements DialogInterface.OnClickListener {
    
    final AlertBuilderWrapper dialog;
    final List items;
    
    public ListItemClickListener(final AlertBuilderWrapper dialog, final List items) {
        this.dialog = dialog;
        this.items = items;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RatingItem item = null;
        // A position outside 0 to size - 1, such as 5 with five items, yields no item, so only the
        // dialog is cancelled. Entries must be RatingItem objects, or the cast fails.
        if (which >= 0 && which < items.size()) {
            item = (RatingItem) items.get(which);
        }
        if (item != null && item.callback != null) {
            item.callback.onAction();
        }
        
        // Dismiss the dialog once action has been handled.
        dialogInterface.cancel();
    }
}

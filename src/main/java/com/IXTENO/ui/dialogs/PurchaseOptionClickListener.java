/*
 * Dialog click handler for payment options. An index inside the list runs that PurchaseOption's
 * action when it has one. The dialog is dismissed in every case, including an out-of-range index,
 * which runs nothing.
 */
package com.IXTENO.ui.dialogs;

import android.content.DialogInterface;

import java.util.List;

final class PurchaseOptionClickListener implements DialogInterface.OnClickListener
{
    final PurchaseOptionsDialog dialog;
    final List items;
    
    PurchaseOptionClickListener(final PurchaseOptionsDialog dialog, final List items) {
        this.dialog = dialog;
        this.items = items;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int index) {
        PurchaseOption action = null;
        if (index >= 0 && index < this.items.size()) {
            action = (PurchaseOption) this.items.get(index);
        }
        if (action != null) {
            if (action.action != null) {
                action.action.onAction();
            }
        }
        dialog.dismiss();
    }
}

/*
 * Clears the selection manager's checked items whenever the dialog is dismissed, whichever way it
 * closes.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ContactsFragment fragment;

    DialogDismissListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.fragment.selectionManager.clearCheckedItems();
    }
}

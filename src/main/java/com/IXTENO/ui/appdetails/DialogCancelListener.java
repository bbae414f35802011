/*
 * Cancel listener holding an AppDetailsFragment whose onCancel runs no code, so cancelling a
 * dialog that uses it triggers nothing else.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final AppDetailsFragment owner;

    DialogCancelListener(AppDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Nothing to do on cancel.
    }

}

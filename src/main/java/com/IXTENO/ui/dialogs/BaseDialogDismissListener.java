/*
 * Dismisses the BaseDialog it was built with whenever the view it listens to is clicked;
 * BaseDialog uses it as the default left-button listener.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;

final class BaseDialogDismissListener implements View.OnClickListener {
    final BaseDialog dialog;

    BaseDialogDismissListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Cancel handler for the GIF picture prompt built by ImageCropHelper. It dismisses the dialog and
 * finishes the host activity without sending any avatar change.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.view.View;

public final class GifCancelClickListener implements View.OnClickListener {
    final com.IXTENO.ui.dialogs.InfoDialog dialog;

    final Activity activity;

    public GifCancelClickListener(com.IXTENO.ui.dialogs.InfoDialog infoDialog, Activity hostActivity) {
        this.dialog = infoDialog;
        this.activity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
        this.activity.finish();
    }
}

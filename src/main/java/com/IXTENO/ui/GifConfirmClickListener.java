/*
 * Confirm handler for the GIF picture prompt. It submits a change-avatar request for the picked
 * file with type image/gif, then closes the dialog and finishes the host activity.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

public final class GifConfirmClickListener implements View.OnClickListener {
    final com.IXTENO.ui.dialogs.InfoDialog dialog;

    final Activity activity;

    /**
     * Local file path from ImageCropHelper, already shrunk in place there if the file existed and
     * exceeded 32768 bytes.
     */
    final String path;

    public GifConfirmClickListener(String gifPath, com.IXTENO.ui.dialogs.InfoDialog infoDialog, Activity hostActivity) {
        this.path = gifPath;
        this.dialog = infoDialog;
        this.activity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.requestChangeAvatar(this.path, "image/gif"));
        this.dialog.cancel();
        this.activity.finish();
    }
}

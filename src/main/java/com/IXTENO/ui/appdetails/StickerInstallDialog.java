/*
 * Dialog offering install, restore and cancel for a sticker pack; each button gets a listener
 * bound to this dialog, which keeps the fragment it was opened for.
 */
package com.IXTENO.ui.appdetails;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.IXTENO.R;

final class StickerInstallDialog extends Dialog {
    final StickerDetailFragment fragment;

    StickerInstallDialog(StickerDetailFragment stickerDetailFragment, Context context) {
        super(context, R.style.AppSplashDialog);
        fragment = stickerDetailFragment;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up, or findViewById returns null.
        setContentView(R.layout.dialog_stickerpack_install_or_restore);
        setTitle(R.string.store_title);
        ((Button) findViewById(R.id.stickerpack_install)).setOnClickListener(new DismissOnClickListener(this));
        ((Button) findViewById(R.id.stickerpack_restore)).setOnClickListener(new ReloadOnClickListener(this));
        ((Button) findViewById(R.id.stickerpack_cancel)).setOnClickListener(new CancelOnClickListener(this));
        // Cancelling with back or a tap outside goes through this listener, separately from the
        // cancel button.
        setOnCancelListener(new CancelOnDismissListener(this));
    }
}

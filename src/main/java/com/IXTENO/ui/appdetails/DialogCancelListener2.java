/*
 * Cancel listener for a dialog on the sticker detail screen; cancelling takes no action and leaves
 * the fragment unchanged.
 */
package com.IXTENO.ui.appdetails;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final StickerDetailFragment fragment;

    DialogCancelListener2(StickerDetailFragment stickerDetailFragment) {
        fragment = stickerDetailFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}

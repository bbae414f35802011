/*
 * On dialog dismissal, returns focus to the message input and then asks for the keyboard, so the
 * keyboard opens with the input already focused.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.util.ToastUtil;

final class PostDialogDismissListener implements DialogInterface.OnDismissListener {
    final ViewChannelPostActivity activity;

    PostDialogDismissListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.messageInput.requestFocus();
        ToastUtil.showKeyboard(this.activity);
    }
}

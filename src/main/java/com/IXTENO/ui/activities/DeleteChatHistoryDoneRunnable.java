/*
 * Finishes the chat-history deletion feedback: when run, it dismisses the dialog it was built with
 * and shows a toast saying the history was deleted, using the settings activity as context.
 */
package com.IXTENO.ui.activities;

import android.app.Dialog;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class DeleteChatHistoryDoneRunnable implements Runnable {
    final SettingsActivity activity;
    final Dialog dialog;

    DeleteChatHistoryDoneRunnable(final SettingsActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        ToastUtil.showToast(this.activity, this.activity.getString(R.string.settings_activity_chat_history_deleted));
    }
}

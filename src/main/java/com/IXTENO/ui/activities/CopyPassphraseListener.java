/*
 * Copies the passphrase text the activity shows to the system clipboard, then shows a confirmation
 * toast.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class CopyPassphraseListener implements View.OnClickListener {
    private final GroupPassphraseActivity activity;

    CopyPassphraseListener(GroupPassphraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Copy passphrase to clipboard.
        String passphrase = activity.passphraseView.getText().toString();
        // Below API 11 only the older text-based clipboard exists; ClipData and setPrimaryClip
        // arrived in API 11.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The legacy manager takes plain text directly, with no label.
            clipboard.setText(passphrase);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled with the copied_group_passphrase string, while its content is
            // the passphrase itself.
            android.content.ClipData clip = android.content.ClipData.newPlainText(
                    activity.getString(R.string.copied_group_passphrase),
                    passphrase);
            clipboard.setPrimaryClip(clip);
        }

        // Confirm the passphrase has been copied to the clipboard.
        ToastUtil.showToast(activity, activity.getString(R.string.copied_group_passphrase_toast));
    }
}

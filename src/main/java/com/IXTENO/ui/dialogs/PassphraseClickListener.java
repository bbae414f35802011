/*
 * Handles every click in ProtectedKeyExchangeDialog by comparing the clicked view against the
 * dialog's fields. Cancel finishes with false, and confirm moves from create (1) to share (2) or
 * reports success from submit (3). The SMS and email buttons send the pin, link and passphrase
 * before finishing with true. The notice's confirm button records that the notice was seen and
 * redraws the current state.
 */
package com.IXTENO.ui.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;

final class PassphraseClickListener implements View.OnClickListener {
    final ProtectedKeyExchangeDialog dialog;

    PassphraseClickListener(ProtectedKeyExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.dialog.cancelButton) {
            this.dialog.finish(false);
        } else if (view == this.dialog.confirmButton) {
            // In any state other than 1 or 3, confirm does nothing.
            if (this.dialog.state == 1) {
                this.dialog.setState(2);
            } else if (this.dialog.state == this.dialog.STATE_SUBMIT) {
                this.dialog.finish(true);
            }
        } else if (view == this.dialog.backButton) {
            this.dialog.setState(1);
        } else if (view == this.dialog.smsButton) {
            String passphrase = this.dialog.getPassphrase();
            // The pin comes from the current user through generatePassphrase, not from the typed
            // text; the message is filled in the order pin, link, passphrase.
            String pin = this.dialog.generatePassphrase();
            String passphraseLink = ProtectedKeyExchangeDialog.buildPassphraseLink(InviteManager.buildPinUri(pin), passphrase);
            String message = this.dialog.activity.getResources().getString(R.string.passphrase_message_sms, new Object[]{pin, passphraseLink, passphrase});
            Intent smsIntent = InviteManager.createSmsIntent(this.dialog.activity, null, message);
            // When createSmsIntent returns null, no app opens, but the dialog still finishes with
            // true.
            if (smsIntent != null) {
                this.dialog.activity.startActivity(smsIntent);
            }
            this.dialog.finish(true);
        } else if (view == this.dialog.emailButton) {
            String passphrase = this.dialog.getPassphrase();
            String pin = this.dialog.generatePassphrase();
            String passphraseLink = ProtectedKeyExchangeDialog.buildPassphraseLink(InviteManager.buildPinUri(pin), passphrase);
            String message = this.dialog.activity.getResources().getString(R.string.passphrase_message_email, new Object[]{pin, passphraseLink, passphrase});
            String subject = this.dialog.activity.getResources().getString(R.string.out_of_band_passphrase_subject);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            Intent selectorIntent = Intent.createChooser(emailIntent, this.dialog.activity.getResources().getString(R.string.invite_menu_choose_email_client));
            selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.activity.startActivity(selectorIntent);
            this.dialog.finish(true);
        } else if (view == this.dialog.otherButton) {
            this.dialog.finish(true);
        } else if (view == this.dialog.plusConfirmView) {
            this.dialog.plusMessageShown = true;
            // Checking the box saves the choice across launches; without it, only this dialog
            // instance stops showing the notice.
            if (this.dialog.plusDismissFutureBox.isChecked()) {
                SharedPreferences.Editor prefsEditor = Alaska.getPreferences().edit();
                prefsEditor.putBoolean("has_shown_protected_plus_message", true);
                prefsEditor.commit();
            }
            // Re-entering the same state works because buttonsVisible is still true, so setState
            // hides the notice and restores that state's views. In state 4, the dialog closes with
            // false.
            if (this.dialog.state == 1) {
                this.dialog.setState(1);
            } else if (this.dialog.state == this.dialog.STATE_SUBMIT) {
                this.dialog.setState(this.dialog.STATE_SUBMIT);
            } else if (this.dialog.state == this.dialog.STATE_DONE) {
                this.dialog.finish(false);
            }
        }
    }
}

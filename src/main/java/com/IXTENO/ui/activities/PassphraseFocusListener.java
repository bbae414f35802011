/*
 * Chooses the passphrase hint text each time the passphrase field gains or loses focus.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;

final class PassphraseFocusListener implements View.OnFocusChangeListener {
    final NewGroupActivity activity;

    PassphraseFocusListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Auto passphrase takes precedence: its details show whatever the focus. Otherwise gaining
        // focus shows the passphrase rules, and losing it shows the protected-group description.
        if (activity.isAutoPassphrase()) {
            activity.passphraseDetails.setText(activity.getString(R.string.group_autopassphrase_details));
        } else if (hasFocus) {
            activity.passphraseDetails.setText(activity.getString(R.string.passphrase_rules_details));
        } else {
            activity.passphraseDetails.setText(activity.getString(R.string.create_protected_group_passphrase_details));
        }
    }
}

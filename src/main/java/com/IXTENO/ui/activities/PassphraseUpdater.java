/*
 * Shows the group's passphrase, or a placeholder when it is blank, and shows the auto-passphrase
 * marker only for groups flagged isAutoPassphrase; nothing changes unless permission is YES.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class PassphraseUpdater extends ObservableMonitor {
    private final GroupPassphraseActivity activity;

    PassphraseUpdater(GroupPassphraseActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        GroupSettings group = activity.passphraseController.getGroup(activity.groupUri);
        if (group.permission == TriState.YES) {
            // CopyPassphraseListener copies whatever text ends up in this view, including the
            // placeholder.
            String passphrase = StringUtil.isBlank(group.passphrase) ?
                    activity.getString(R.string.group_passphrase_missing) : group.passphrase;
            activity.passphraseView.setText(passphrase);

            activity.autoPassphraseView.setVisibility(group.isAutoPassphrase ? View.VISIBLE : View.GONE);
        }
    }
}

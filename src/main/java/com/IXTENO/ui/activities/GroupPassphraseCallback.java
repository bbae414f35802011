/*
 * Finishes the passphrase activity when the panel is reset; other panel events keep the inherited
 * behaviour.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GroupPassphraseCallback extends PanelCallbacks {
    private final GroupPassphraseActivity activity;

    GroupPassphraseCallback(GroupPassphraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        activity.finish();
    }
}

/*
 * Each time the monitor evaluates, shows the contact cache's username in the activity's
 * blackberryIdText, with leading and trailing whitespace trimmed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

final class SettingsUsernameUpdater extends ObservableMonitor
{
    final SettingsActivity activity;
    
    SettingsUsernameUpdater(final SettingsActivity activity) {
        super((byte)0);
        this.activity = activity;
    }
    
    @Override
    protected final void evaluate() {
        Alaska.getInstance();
        // The username is read and trimmed before it is set, so stray spaces around the stored
        // name never reach the view.
        final String trim = Alaska.getContactCache().username.trim();
        this.activity.blackberryIdText.setText((CharSequence)trim);
    }
}

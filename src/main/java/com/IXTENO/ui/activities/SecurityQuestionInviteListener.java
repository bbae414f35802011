/*
 * Logs the gesture and then saves the security question invite switch under the preference key
 * security_question_invite. This runs on every change, with no comparison against a stored value.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;

final class SecurityQuestionInviteListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsActivity activity;
    
    SecurityQuestionInviteListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BbmLog.logGestureEvent("security question invite onCheckedChanged", SettingsActivity.class);
        this.activity.savePreference("security_question_invite", b);
    }
}

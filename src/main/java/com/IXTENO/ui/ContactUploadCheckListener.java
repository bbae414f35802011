/*
 * Logs the gesture, then saves the checkbox's new state under one key in the app's default shared
 * preferences each time the box changes.
 */
package com.IXTENO.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

final class ContactUploadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ListHeaderView header;

    ContactUploadCheckListener(ListHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BbmLog.logGestureEvent("allow contact upload onCheckedChanged", ListHeaderView.class);

        // save the preference
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance()).edit();
        editor.putBoolean("icerberg_upload_allowed", isChecked);
        // commit writes synchronously on the calling thread and returns a success flag. Any code
        // that reads this setting must use the same key string.
        editor.commit();
    }
}

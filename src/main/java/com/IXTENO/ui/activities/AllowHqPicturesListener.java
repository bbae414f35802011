/*
 * Handles the switch for high-quality pictures in conversations by logging each change and pushing
 * the new state to the global model setting.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;

final class AllowHqPicturesListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AllowHqPicturesListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        BbmLog.logGestureEvent("allow hq pictures in conversations onCheckedChange", SettingsActivity.class);
        // Acts only when the switch disagrees with the session's current value, so setting it to
        // the state it already has changes nothing.
        if (isChecked != this.activity.bbmSession.isAutoLargePictures()) {
            SettingsActivity.prepareHqPictureChange(this.activity);
            BbmdsModel.setAutoLargePicturesGlobal(isChecked);
        }
    }
}

/*
 * Copies a PIN to the clipboard and confirms with a toast: the channel PIN when the activity has
 * one, otherwise the user's PIN, upper-cased in either case.
 */
package com.IXTENO.ui.activities;

import android.content.ClipData;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.Locale;

final class CopyPinTask extends AutoMonitor {
    final ShowBarCodeActivity activity;

    CopyPinTask(final ShowBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // While a channel URI is set but its channel is still in the MAYBE state, it returns false
        // and copies nothing.
        if (!StringUtil.isBlank(this.activity.channelUri) && this.activity.client.getChannel(this.activity.channelUri).triState == TriState.MAYBE) {
            return false;
        }
        ClipData clip;

        if (!StringUtil.isBlank(this.activity.valueObserver.getValue())) {
            // Upper-casing uses Locale.US, so ab12 is copied as AB12 on any device.
            clip = ClipData.newPlainText("bbmChannelPin", this.activity.valueObserver.getValue().toUpperCase(Locale.US));
        } else {
            clip = ClipData.newPlainText("bbmUserPin", this.activity.pinState.getValue().toUpperCase(Locale.US));
        }
        ToastUtil.copyToClipboard(this.activity, clip);
        ToastUtil.showToast(this.activity, this.activity.getString(R.string.profile_pin_copied));
        return true;
    }
}

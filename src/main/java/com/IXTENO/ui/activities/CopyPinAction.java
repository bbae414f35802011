/*
 * Copies a pin to the clipboard and confirms with a toast, but only once any channel is no longer
 * in the MAYBE state. The channel's derived pin comes first, then the vanity name, then the
 * display name.
 */
package com.IXTENO.ui.activities;

import static com.IXTENO.util.StringUtil.isBlank;

import android.content.ClipData;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.Locale;

/**
 * Monitor to copy the correct pin on the clipboard
 */
final class CopyPinAction extends AutoMonitor {
    final CaptureBarcodeActivity activity;

    CopyPinAction(CaptureBarcodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean launched = false;

        // If the channel has not been determined yet do not process
        if (isBlank(activity.channelUri)
                || activity.bbmdsModel.getChannel(activity.channelUri).triState != TriState.MAYBE) {

            // Return a value indicating that the pin has been copied
            launched = true;

            if (!isBlank(activity.derivedPin.getValue())) {

                // Upper-casing uses Locale.US, so the copied text does not depend on the device's
                // locale.
                ClipData clip = ClipData.newPlainText("bbmChannelPin", activity.derivedPin.getValue()
                        .toUpperCase(Locale.US));
                ToastUtil.copyToClipboard(activity, clip);
            } else if (!TextUtils.isEmpty((CharSequence) activity.vanityName.getValue())) {
                // The vanity name is copied exactly as stored, with no change of case.
                ClipData clip = ClipData.newPlainText("bbmUserPin", (CharSequence) activity.vanityName.getValue());
                ToastUtil.copyToClipboard(activity, clip);
            } else {
                ClipData clip = ClipData.newPlainText(
                        "bbmUserPin", activity.displayName.getValue().toUpperCase(Locale.US));
                ToastUtil.copyToClipboard(activity, clip);
            }
            String message = activity.getString(R.string.profile_pin_copied);

            ToastUtil.showToast(activity, message);
        }
        return launched;
    }
}

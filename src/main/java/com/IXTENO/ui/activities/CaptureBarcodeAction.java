package com.IXTENO.ui.activities;

import static com.IXTENO.util.StringUtil.isBlank;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.async.Condition;
import com.IXTENO.util.TriState;

final class CaptureBarcodeAction implements Condition {
    final CaptureBarcodeActivity activity;

    CaptureBarcodeAction(CaptureBarcodeActivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public final boolean check() {
        // Handles only non-group barcode types with non-empty text, when there is no channel or its
        // existence is no longer MAYBE.
        boolean processed = false;
        // If the channel has not been determined yet do not process
        if (!activity.isGroupType()
                && !TextUtils.isEmpty((CharSequence) activity.statusText.getValue())
                && (isBlank(activity.channelUri)
                || (!isBlank(activity.channelUri)
                && activity.bbmdsModel.getChannel(activity.channelUri).triState != TriState.MAYBE))) {
            processed = true;
            // After the scan is handled, the same barcode text goes to the group store in a
            // settings request.
            CaptureBarcodeActivity.showQrCode(
                    activity, activity.statusText.getValue());

            ((GroupStoreBase) Alaska
                    .getContactModel())
                    .send(GroupStore.createSettings(true).setQrcode(
                            activity.statusText.getValue()));
        }
        return processed;
    }
}

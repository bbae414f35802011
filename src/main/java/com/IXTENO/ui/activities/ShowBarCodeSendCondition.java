/*
 * Decides when the barcode screen can show and publish its QR code. check returns false until
 * qrData holds a non-empty value and, when a channel URI is set, that channel's triState is no
 * longer MAYBE. It then renders the code, sends settings carrying the QR data to the contact
 * model, and returns true.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.GroupStore;
import com.IXTENO.async.Condition;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class ShowBarCodeSendCondition implements Condition {
  final ShowBarCodeActivity activity;

  ShowBarCodeSendCondition (ShowBarCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean check() {
    // Short-circuit evaluation means getChannel is only reached when channelUri is not blank.
    if (!TextUtils.isEmpty((CharSequence) activity.qrData.getValue())
        && (StringUtil.isBlank(activity.channelUri) ||
           (!StringUtil.isBlank(activity.channelUri)
            && activity.client.getChannel(activity.channelUri).triState != TriState.MAYBE))) {

      // The code is shown before the store call, so the user sees it while the call runs.
      ShowBarCodeActivity.renderQrCode(activity);

      GroupStoreBase store = Alaska.getContactModel();
      store.send(GroupStore.createSettings(true).setQrcode(activity.qrData.getValue()));
      return true;
    }
    return false;
  }

}

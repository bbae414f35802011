/*
 * Monitor started by PartnerAppClickListener that waits for the partner token, then posts the
 * invoke details as a map in a message to the activity's delayedHandler.
 */
package com.IXTENO.ui.activities;

import android.os.Message;
import android.text.TextUtils;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;

final class PartnerInvokeTask extends AutoMonitor {
	final PartnerAppClickListener parent;
	final ObservableValue tokenHolder;

	PartnerInvokeTask(PartnerAppClickListener parent, ObservableValue tokenHolder) {
		this.parent = parent;
		this.tokenHolder = tokenHolder;
	}

	// Waits for the partner token, then hands the invoke data to the activity's handler.
	@Override
	protected final boolean launchInAppUpgrade() {
		String partnerToken = (String) tokenHolder.getValue();
		// The holder starts as an empty string, so until a token arrives this returns false and
		// sends nothing.
		if (TextUtils.isEmpty(partnerToken)) {
			return false;
		}
		Message message = parent.parent.activity.delayedHandler.obtainMessage();
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("invokeUrl", parent.appInfo.invokeUrl);
		// Sender is the second profile and receiver the first, the reverse of the order used in
		// the click listener's cookie.
		input.put("senderId", Long.toString(parent.parent.second.regId));
		input.put("receiverId", Long.toString(parent.parent.first.regId));
		// The token key is added only for registered apps; every other key is always present.
		if (parent.appInfo.registered) {
			input.put("token", partnerToken);
		}
		input.put("displayName", parent.appInfo.displayName);
		input.put("installUrl", parent.appInfo.installUrl);
		message.obj = input;
		parent.parent.activity.delayedHandler.sendMessage(message);
		return true;
	}
}

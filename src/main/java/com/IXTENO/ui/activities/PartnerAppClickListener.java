/*
 * Click on one partner app in the attachments view: it sets up a token holder fed by a message-bus
 * listener, evicts the cached partner-token request for this app and user pair, and starts
 * PartnerInvokeTask to wait for the token.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PartnerAppUtils;

final class PartnerAppClickListener implements View.OnClickListener {
	final PartnerAppsMonitor parent;
	final AppInfo appInfo;

	PartnerAppClickListener(PartnerAppsMonitor parent, AppInfo appInfo) {
		this.parent = parent;
		this.appInfo = appInfo;
	}

	@Override
	public final void onClick(View v) {
		parent.activity.getApplicationContext();
		ObservableValue tokenHolder = new ObservableValue("");
		Alaska.getMessageBus().addListener(PartnerAppUtils.createTokenListener(tokenHolder));
		String userAValue = Long.toString(parent.first.regId);
		String userBValue = Long.toString(parent.second.regId);
		String appIdValue = appInfo.appId;
		((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.generatePartnerToken(appIdValue).withCookie(userAValue + userBValue));
		new PartnerInvokeTask(this, tokenHolder).start();
	}
}

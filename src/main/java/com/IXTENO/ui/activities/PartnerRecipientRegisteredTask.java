package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Message;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the BBM ID a partner app named as the receiver has been registered to a user: hands
 * the partner message to the handler with that user as the receiver, as MainActivity does when
 * the receiver's uri is given directly. A failed registration, or one that resolves to the local
 * user, is only logged.
 */
final class PartnerRecipientRegisteredTask implements Runnable
{
	final MainActivity activity;
	final ListenableFuture<ContactProfile> future;
	final String bbmId;
	final String message;
	final String customMessage;
	final String appId;
	final String token;
	final String selfRegId;
	final Handler handler;
	final String appContext;

	PartnerRecipientRegisteredTask(MainActivity activity, ListenableFuture<ContactProfile> future, String bbmId,
			String message, String customMessage, String appId, String token, String selfRegId, Handler handler,
			String appContext)
	{
		this.activity = activity;
		this.future = future;
		this.bbmId = bbmId;
		this.message = message;
		this.customMessage = customMessage;
		this.appId = appId;
		this.token = token;
		this.selfRegId = selfRegId;
		this.handler = handler;
		this.appContext = appContext;
	}

	@Override
	public final void run()
	{
		ContactProfile user;
		try
		{
			user = future.get();
		}
		catch (Exception e)
		{
			BbmLog.logErrorWithException(e, "Tpa sendMessage: registering BBM ID %s failed", bbmId);
			return;
		}
		if (user == null || Long.toString(user.regId).equals(selfRegId))
		{
			BbmLog.logErrorMessage("Tpa sendMessage: BBM ID %s is not another user", bbmId);
			return;
		}
		Message msg = handler.obtainMessage();
		Map<String, String> listenerMsg = new HashMap<String, String>();
		listenerMsg.put("appId", appId);
		listenerMsg.put("appMessage", message);
		listenerMsg.put("appContext", appContext);
		listenerMsg.put("customMessage", customMessage);
		listenerMsg.put("token", token);
		listenerMsg.put("receiverUri", user.uri);
		listenerMsg.put("receiverRegId", Long.toString(user.regId));
		msg.obj = listenerMsg;
		handler.sendMessage(msg);
	}
}

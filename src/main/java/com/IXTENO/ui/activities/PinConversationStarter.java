/*
 * Waits for the future to yield a conversation URI, then starts the conversation screen with that
 * URI and whichever optional context extras were supplied. run blocks in future.get() until the
 * result is ready.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StorageUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;

final class PinConversationStarter implements Runnable {
	private final String contextContentId;
	private final String contextContentType;
	private final Context context;
	private final ListenableFuture future;
	private final HashMap partnerAppContent;
	private final String pin;
	private final String sharedText;
	private final Uri uri;

	PinConversationStarter(ListenableFuture future, String pin, Context context, Uri uri, String sharedText, String contextContentId, String contextContentType, HashMap partnerAppContent) {
		this.future = future;
		this.pin = pin;
		this.context = context;
		this.uri = uri;
		this.sharedText = sharedText;
		this.contextContentId = contextContentId;
		this.contextContentType = contextContentType;
		this.partnerAppContent = partnerAppContent;
	}

	@Override
	public final void run() {
		try {
			// A failed or interrupted future throws here and lands in the catch below, so nothing
			// is started and the error is only logged.
			String result = (String) this.future.get();
			BbmLog.logInfoMessage("Starting chat with pin %s -> %s", this.pin, result);
			Intent intent = new Intent(this.context, ConversationActivity.class);
			// The result is attached as returned, even if null or empty, unlike the user-pin
			// starter, which skips empty results.
			intent.putExtra("conversation_uri", result);
			if (this.uri != null) {
				// The picture URI is resolved to a file path through the storage helper.
				intent.putExtra("picturePath", StorageUtils.getFilePath(this.context, this.uri));
			}
			// Shared text is added when non-null, so an empty string still goes through; the next
			// three extras instead require non-empty values.
			if (this.sharedText != null) {
				intent.putExtra("sharedText", this.sharedText);
			}
			if (!TextUtils.isEmpty(this.contextContentId)) {
				intent.putExtra("contextContentId", this.contextContentId);
			}
			if (!TextUtils.isEmpty(this.pin)) {
				intent.putExtra("contextUserPin", this.pin);
			}
			if (!TextUtils.isEmpty(this.contextContentType)) {
				intent.putExtra("contextContentType", this.contextContentType);
			}
			if (this.partnerAppContent != null) {
				intent.putExtra("contextContentType_partnerAppContent", this.partnerAppContent);
			}
			this.context.startActivity(intent);
			BbmLog.logPerformance("open", "Conversation");
		} catch (Exception e) {
			BbmLog.logError(e);
		}
	}
}

/*
 * Waits for the future to yield a conversation URI and, when it is non-empty, opens the
 * conversation screen with that URI and the list of image paths to upload.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.google.common.util.concurrent.ListenableFuture;

final class UserConversationStarter implements Runnable {
	private final Context context;
	private final ListenableFuture future;
	private final String[] imagePathUploadList;
	private final String pin;

	UserConversationStarter(ListenableFuture future, String pin, Context context, String[] imagePathUploadList) {
		this.future = future;
		this.pin = pin;
		this.context = context;
		this.imagePathUploadList = imagePathUploadList;
	}

	@Override
	public final void run() {
		try {
			String result = (String) this.future.get();
			BbmLog.logInfoMessage("Starting chat with user pin %s -> %s", this.pin, result);
			// A null or empty result starts nothing, and only the log line above records it.
			// Exceptions from the future are caught and logged, so nothing is started then either.
			if (!TextUtils.isEmpty(result)) {
				Intent intent = new Intent(this.context, ConversationActivity.class);
				intent.putExtra("conversation_uri", result);
				intent.putExtra("image_path_upload_list", this.imagePathUploadList);
				this.context.startActivity(intent);
				BbmLog.logPerformance("open", "Conversation");
			}
		} catch (Exception e) {
			BbmLog.logError(e);
		}
	}
}

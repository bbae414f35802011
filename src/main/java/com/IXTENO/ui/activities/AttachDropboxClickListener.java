/*
 * Quick-share button that opens an external file chooser for this conversation. It logs the click,
 * copies a value from the PREVIEW_LINK constant into the activity's chooser session, and wraps the
 * session and activity in a launcher. It then either launches an intent carrying the session's app
 * key and SDK version 2, or falls back to showing a dialog under a fixed tag.
 */
package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class AttachDropboxClickListener implements View.OnClickListener {
	final ConversationActivity activity;

	AttachDropboxClickListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BbmLog.logGestureEvent("quickshare attach dropbox file", ConversationActivity.class);
		com.b.a.a.i chooser = activity.dropboxSession;
		com.b.a.a.l listener = com.b.a.a.l.PREVIEW_LINK;
		if (listener == null) {
			throw new IllegalArgumentException("An app key must be supplied.");
		}
		chooser.a = listener.d;
		ConversationActivity host = activity;
		com.b.a.a.a launcher = new com.b.a.a.j(chooser, host);
		// The launcher must offer at least one of its two host objects, or an
		// IllegalArgumentException is thrown before anything is shown.
		if (launcher.c() == null && launcher.b() == null) {
			throw new IllegalArgumentException("Dropbox Chooser requires Fragments. If below API level 11, pass in a FragmentActivity from the support library.");
		} else if (launcher.a() == null) {
			throw new IllegalStateException("DbxChooser's launch() must be called when there is an Activity available");
		} else if (chooser.a(launcher.a())) {
			Intent emulatedChooser = new Intent(chooser.a).putExtra("EXTRA_APP_KEY", chooser.b);
			emulatedChooser.putExtra("EXTRA_SDK_VERSION", 2);
			try {
				launcher.a(emulatedChooser);
			} catch (ActivityNotFoundException ex) {
				throw ex;
			}
		} else if (launcher.c() != null) {
			com.b.a.a.f.a().show(launcher.c(), "com.dropbox.chooser.android.DIALOG");
		} else {
			com.b.a.a.c.a().show(launcher.b(), "com.dropbox.chooser.android.DIALOG");
		}
	}
}

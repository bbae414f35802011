/*
 * Quick-share camera control: when the activity allows sharing for the given state, it starts the
 * platform image-capture intent with request code 7, writing the photo to a newly created JPEG
 * URI.
 */
package com.IXTENO.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.QuickShareCameraListener;
import com.IXTENO.util.image.ImageUtils;

final class CameraToggleListener implements QuickShareCameraListener {
	final ConversationActivity activity;

	CameraToggleListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean isChecked) {
		BbmLog.logGestureEvent("quickShareCameraView Clicked or Selected", ConversationActivity.class);
		if (ConversationActivity.canShareWithParticipants(activity, isChecked)) {
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The URI is stored on the activity before launch so the result handler can find the
			// photo; it stays set even when no camera app is found.
			activity.cameraFileUri = ImageUtils.newPictureUri("image/jpeg");
			cameraIntent.putExtra("output", activity.cameraFileUri);
			try {
				activity.startActivityForResult(cameraIntent, 7);
			} catch (ActivityNotFoundException ex) {
				// With no camera activity, the error is logged and nothing else happens.
				BbmLog.logError(ex);
			}
		}
	}
}

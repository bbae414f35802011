/*
 * Touch listener that resets the activity's emoticon state on every touch and returns false, so
 * the touch is not consumed and the view still handles it.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class AddChannelPostTouchListener implements View.OnTouchListener {
	final AddChannelPostActivity activity;

	AddChannelPostTouchListener(AddChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.resetEmoticonState();
		return false;
	}
}

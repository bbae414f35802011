package com.IXTENO.ui;

import android.widget.ImageButton;

/**
 * A class to store Quick Share button state.
 *
 */
final class QuickShareButtonState {
	ImageButton button;
	/**
	 * Null until a view is attached; the button starts out visible.
	 */
	QuickShareBaseView quickShareView;
	boolean visible = true;

	public QuickShareButtonState(ImageButton button) {
		this.button = button;
	}
}

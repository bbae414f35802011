package com.IXTENO.ui;

import android.content.Context;

import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.views.EphemeralPickerView;

/**
 * Ephemeral (timebomb) picker hosted by the EmoticonInputPanel.
 *
 */

final class EphemeralPickerCallbacks extends EphemeralPickerView {

	/* Parent panel */
	final EmoticonInputPanel panel;

	/**
	 * Hosts the timebomb picker and reports its value changes and clears to the parent panel.
	 */
	EphemeralPickerCallbacks(final EmoticonInputPanel panel, final Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public void onValueChanged(int value) {
		panel.setTimebombValue(value);
	}

	@Override
	public void onCleared() {
		// Close the lower panel and clear the selected value
		panel.setLowerPanel(LowerPanel.None);
		// -1 is passed as the cleared value, after the lower panel is closed.
		panel.setTimebombValue(-1);
	}

	/**
	 * Restores the keyboard first, then sends only if hasTimeableContent holds true; the Boolean cast
	 * unboxes, so a null there would throw.
	 */
	@Override
	public void onHidden() {
		// Switch back to the keyboard
		panel.setLowerPanel(LowerPanel.Keyboard);

		// Let the conversation act on the timed content
		if (panel.hasTimeableContent.getValue()) {
			Context context = getContext();
			// Sends only when the picker's context is the ConversationActivity itself; any other
			// host just gets the keyboard back.
			if (context instanceof ConversationActivity) {
				((ConversationActivity)context).sendMessage();
			}
		}
	}
}

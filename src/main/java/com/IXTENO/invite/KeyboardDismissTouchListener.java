/*
 * Hides the soft keyboard and clears focus when the fragment's root view is touched.
 */
package com.IXTENO.invite;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissTouchListener implements View.OnTouchListener {
	final AddContactsFragment fragment;

	KeyboardDismissTouchListener(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Does nothing when the activity has no window or no focused view.
		if (fragment.getActivity().getWindow() != null
				&& fragment.getActivity().getWindow().getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) fragment
					.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only if the input method service is available, but focus is
			// cleared either way.
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(fragment
						.getActivity().getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
			fragment.getActivity().getWindow().getCurrentFocus().clearFocus();
		}
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
}

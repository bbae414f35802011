/*
 * Handles the editor action on the mood field. It hides the soft keyboard, stores the typed text
 * as the personal message when it differs from the current one, and clears the field's focus.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class MoodEditorActionListener implements TextView.OnEditorActionListener {
    final OwnProfileFragment owner;

    MoodEditorActionListener(OwnProfileFragment ownProfileFragment) {
        owner = ownProfileFragment;
    }


    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (owner.moodEditText != null) {
            String moodText = owner.moodEditText.getText().toString();
            // Comparing with the current user's personalMessage means an unchanged mood is not
            // sent to the profile service again.
            if (moodText != null && !moodText.equals(owner.profileService.getCurrentUser().personalMessage)) {
                owner.profileService.setPersonalMessage(moodText);
            }
        }
        owner.moodEditText.clearFocus();
        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }
}

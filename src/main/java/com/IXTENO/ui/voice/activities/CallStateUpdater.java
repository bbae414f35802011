/*
 * Refreshes the incoming-call screen from the caller's contact profile each time evaluate runs.
 * Once the profile state is YES, it sets the display name. It also shows the loaded avatar as the
 * background and hides the placeholder head and shoulders. While the avatar is still pending, it
 * falls back to the default background with the placeholder shown.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.TriState;

final class CallStateUpdater extends ObservableMonitor {

    final IncomingCallActivity activity;

    CallStateUpdater(IncomingCallActivity act) {
        super((byte) 0);
        activity = act;
    }

    @Override
    protected final void evaluate() {
        ContactProfile contact = activity.contactRepository.getUser(activity.callUri);
        // Profiles in any other state leave every view untouched, so earlier content stays on
        // screen.
        if (contact.state == TriState.YES) {
            Value<ImageResult> profileImg = activity.contactRepository.getAvatar(contact);
            if (!profileImg.getValue().pending) {
                activity.backgroundView.setImageDrawable(profileImg.getValue().drawable);
                activity.defaultAvatarHead.setVisibility(View.GONE);
                activity.defaultAvatarShoulders.setVisibility(View.GONE);
            } else {
                activity.backgroundView.setImageResource(R.drawable.in_call_bg);
                activity.defaultAvatarHead.setVisibility(View.VISIBLE);
                activity.defaultAvatarShoulders.setVisibility(View.VISIBLE);
            }
            activity.displayNameView.setText(contact.displayName);
        }
    }
}

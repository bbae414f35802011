/*
 * Shows the current user's own avatar in the activity's image view, looked up through the
 * activity's avatar manager by the user's uri and avatar hash. A null result from getCurrentUser()
 * would throw here.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;

// loads the user's own avatar into the image view
final class AvatarLoadTask extends ObservableMonitor {
    final AvatarViewerActivity activity;

    AvatarLoadTask(AvatarViewerActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        // set profile photo
        ContactProfile self = this.activity.avatarManager.getCurrentUser();
        this.activity.avatarImage.setObservableImage(this.activity.avatarManager.getAvatar(self.uri, self.avatarHash));
    }
}

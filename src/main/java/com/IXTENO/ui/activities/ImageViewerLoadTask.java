package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;

// loads the contact's avatar into the image view
final class ImageViewerLoadTask extends ObservableMonitor {
    final ImageViewerActivity activity;

    ImageViewerLoadTask(ImageViewerActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        // set profile photo
        BbmdsModel model = Alaska.getMessageModel();
        ContactProfile profile = model.getUser(this.activity.avatarUserUri);
        this.activity.imageView.setObservableImage(model.getAvatar(profile.uri, profile.avatarHash));
        // Flagged only after the image is assigned, so a later save writes the new one.
        ImageViewerActivity.markAvatarDownloadPending(this.activity);
    }
}

/*
 * Turns a handler message carrying an AppInfo into the attachment panel of the conversation
 * screen. handleMessage reads the partner app's appMessage and customMessage entries from the
 * activity's partnerAppContent map. It builds a fresh AttachmentView with the app avatar as its
 * thumbnail and wires the cancel button to AttachmentRemoveClickListener, which reaches the
 * activity back through this handler's activity field.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.model.AppInfo;
import com.IXTENO.ui.AttachmentView;

/** Display an attachment */
final class AttachmentHandler extends Handler {
    final ConversationActivity activity;

    AttachmentHandler(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /** {@inheritDoc} Attaches appinfo */
    @Override
    public final void handleMessage(final Message msg) {
        // msg.obj must hold an AppInfo; any other type fails the cast.
        final AppInfo appInfo = (AppInfo) msg.obj;
        final String appMessage = this.activity.partnerAppContent
                .get("appMessage");
        final String customMessage = this.activity.partnerAppContent
                .get("customMessage");
        // The appMessage entry serves both as the stored receiver URI and as the primary text
        // below.
        this.activity.partnerAppReceiverUri = appMessage;

        // A new view is made for every message and replaces whatever attachment view the activity
        // held.
        this.activity.attachmentView = new AttachmentView(this.activity);
        this.activity.attachmentView.setPrimaryText(appMessage);
        this.activity.attachmentView.getThumbnail().setVisibility(
                View.VISIBLE);

        this.activity.pendingProfileResult = this.activity.alaskaService
                .getAppAvatar(appInfo);
        this.activity.attachmentView.getThumbnail().setObservableImage(
                this.activity.pendingProfileResult);
        this.activity.attachmentView.getThumbnail().setLimitedLengthAnimation(
                false);
        if (!TextUtils.isEmpty(customMessage)) {
            this.activity.attachmentView.setSecondaryText(customMessage);
        }
        this.activity.attachmentView
                .setCancelButtonOnClickListener(new AttachmentRemoveClickListener(
                        this));

        ConversationActivity.showAttachmentPanel(this.activity);
    }
}

/*
 * Group action bar for a conversation screen, created by ConversationActionBarTask; each callback
 * acts on the activity through the task's update field. The subtitle callback opens a profile, and
 * the detail callback opens an invite for a PIN after marking the conversation read if the list is
 * at the bottom. The status text callback opens the viewer, and startMeeting hides the keyboard
 * before starting a meeting for the conversation.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.ui.ActionBarGroupView;
import com.IXTENO.util.ToastUtil;

final class ShareProgressListener extends ActionBarGroupView {
    final ConversationActionBarTask owner;

    ShareProgressListener(ConversationActionBarTask s, Context context, ActionBar actionBar, String uri) {
        super(context, actionBar, uri);
        this.owner = s;
    }

    @Override
    public void setSubtitle(String subtitle) {
        ConversationActivity.openProfile(this.owner.update, subtitle);
    }

    @Override
    public void setDetail(String pin) {
        if (this.owner.update.isListAtBottom()) {
            this.owner.update.alaskaService.markConversationRead(this.owner.update.conversationUri);
        }
        InviteManager.openInviteForPin(this.owner.update, pin);
    }

    @Override
    public void setStatusText(String text) {
        ConversationActivity.openBrirotoViewer(this.owner.update, text);
    }

    @Override
    public void startMeeting() {
        ToastUtil.hideKeyboard(this.owner.update);
        MeetingUtil.start(this.owner.update, this.owner.update.conversationUri);
    }
}

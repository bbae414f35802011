/*
 * Monitor body that fills a ContactActionBar from the conversation's contact and the state of any
 * voice call with them. It works only when the contact has a non-empty uri and the bar has an
 * avatar view. It then picks one status line and updates the avatar, busy and music icons. It also
 * sets the name and status labels and shifts both labels' left margins around whichever icon is
 * showing.
 */
package com.IXTENO.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

final class VoiceCallUpdater extends ObservableMonitor {
    final ContactActionBar owner;

    VoiceCallUpdater(ContactActionBar owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    public final void evaluate() {
        // contactSource computes the contact on demand, taking it from the conversation's first
        // participant.
        String uri = this.owner.contactSource.getValue().uri;
        BbmdsModel bbmodel = Alaska.getMessageModel();
        if (!uri.isEmpty() && this.owner.avatarOpt.isPresent()) {
            CallManager callManager = CallManager.getInstance(this.owner.context);
            ContactProfile contactDetails = bbmodel.getUser(uri);
            String fullName = MessageTextFormatter.displayName(contactDetails);
            boolean isCalling = callManager.isActiveCallWithContact(contactDetails);
            boolean isCallOpen = callManager.isConnectedWithContact(contactDetails);
            boolean isLocalMute = callManager.isMuted();
            long duration = callManager.getCallDuration();
            View progress = this.owner.getProgressView();
            String statusMessage;
            // States are checked in order. An active call with this contact shows the progress
            // view and a calling or connecting text, chosen by call state 2. An open connection
            // hides it and shows the formatted duration, in a muted variant when the local side is
            // muted. Otherwise progress is hidden and the text comes from typing, invite or
            // presence data.
            if (isCalling) {
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                if (callManager.getCallState() == 2) {
                    statusMessage = this.owner.context.getString(R.string.voicecall_status_calling);
                } else {
                    statusMessage = this.owner.context.getString(R.string.voicecall_status_connecting);
                }
            } else if (isCallOpen) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                int formatStringRes = isLocalMute ? R.string.voicecall_status_duration_while_mute : R.string.voicecall_status_duration;
                statusMessage = this.owner.context.getString(formatStringRes, new Object[]{ToastUtil.formatDuration(duration)});
            } else {
                if(progress != null) {
                     progress.setVisibility(View.GONE);
                 }
                // Typing is read with a key built from the contact uri, a pipe and the
                // conversation id.
                if (bbmodel.getTypingUserDetails(uri + "|" + this.owner.contactId) == TriState.YES) {
                    statusMessage = this.owner.context.getResources().getString(R.string.conversation_is_writing_a_message);
                } else if (MessageTextFormatter.isInvitable(this.owner.contactSource.getValue().uri)) {
                    ContactRecord contactRecord = MessageTextFormatter.findContactByName(MessageTextFormatter.firstEntry(this.owner.contactSource.getValue()));
                    if (contactRecord != null)
                        statusMessage = contactRecord.name;
                    else
                        statusMessage = "";
                } else {
                    String customMessage = contactDetails.personalMessage;
                    // The now-playing text replaces the personal message only when music updates
                    // are on and it is not empty; if formatting with the current status yields
                    // nothing, the raw current status is shown.
                    if (bbmodel.isReceiveMusicUpdates() && !contactDetails.nowPlayingMessage.isEmpty()) {
                        customMessage = contactDetails.nowPlayingMessage;
                    }
                    statusMessage = MessageTextFormatter.formatStatus(this.owner.context, customMessage, contactDetails.currentStatus);
                    if (statusMessage.isEmpty()) {
                        statusMessage = contactDetails.currentStatus;
                    }
                }
            }
            this.owner.avatarOpt.get().setContent(contactDetails);
            this.owner.avatarOpt.get().setLimitedLengthAnimation(false);
            int busyIconFirstMargin = 0;
            if (this.owner.busyIconOpt.isPresent()) {
                this.owner.busyIconOpt.get().setVisibility(contactDetails.showBusy ? View.VISIBLE :  View.GONE);
            }
            if (this.owner.musicIconOpt.isPresent()) {
                boolean isVisible = Alaska.getMessageModel().isReceiveMusicUpdates() && !contactDetails.nowPlayingMessage.isEmpty();
                  this.owner.musicIconOpt.get().setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            int actionBarPadding;
            // isBusyIcon ignores the music setting, so a non-empty now-playing text counts even
            // when the music icon stays hidden; when it is false, both label margins are zero.
            boolean isBusyIcon = contactDetails.showBusy || !contactDetails.nowPlayingMessage.isEmpty();
            Resources res = this.owner.context.getResources();
            actionBarPadding =  res.getDimensionPixelSize(R.dimen.status_action_bar_padding);
            int avatarWidthMargin =  res.getDimensionPixelSize(R.dimen.status_action_bar_avatar_busy_icon_width);
            // A subclass that overrides this empty hook receives the contact's full name.
            this.owner.setStatusMessage(fullName);
            if (this.owner.nameLabelOpt.isPresent()) {
               this.owner.nameLabelOpt.get().setText(fullName);

              // The two labels take opposite offsets. With padding 8 and icon width 24, a busy
              // icon alone gives name 8 and status 32, a music icon alone gives name 32 and status
              // 8, and both give 8 and 8.
              if(owner.busyIconOpt.isPresent() && owner.busyIconOpt.get().getVisibility() == View.VISIBLE){
                busyIconFirstMargin = actionBarPadding;
              }
              else if (owner.musicIconOpt.isPresent() && this.owner.musicIconOpt.get().getVisibility() == View.VISIBLE) {
                busyIconFirstMargin = (avatarWidthMargin + actionBarPadding);
               }
              ((LinearLayout.LayoutParams) this.owner.nameLabelOpt.get().getLayoutParams()).leftMargin = isBusyIcon ? busyIconFirstMargin : 0;
            }
            if (this.owner.statusLabelOpt.isPresent()) {
              this.owner.statusLabelOpt.get().setText(statusMessage);
              // An empty status hides the label rather than leaving a blank line.
              this.owner.statusLabelOpt.get().setVisibility(!statusMessage.isEmpty() ? View.VISIBLE : View.GONE);
               int statusLabelLeftMargin = 0;

              if (this.owner.musicIconOpt.isPresent() && this.owner.musicIconOpt.get().getVisibility() == View.VISIBLE) {
                statusLabelLeftMargin = actionBarPadding;
              }
              else if (this.owner.busyIconOpt.isPresent() && this.owner.busyIconOpt.get().getVisibility() == View.VISIBLE) {
                statusLabelLeftMargin = (avatarWidthMargin + actionBarPadding);
              }
              else{
                statusLabelLeftMargin = 0;
              }

              ((LinearLayout.LayoutParams) this.owner.statusLabelOpt.get().getLayoutParams()).leftMargin = isBusyIcon ? statusLabelLeftMargin : 0;
            }
            // progressView is read with get(), so it must be present here, since Guava's
            // Optional.get throws on an absent value; each evaluation attaches a new
            // BrirotoClickListener.
            this.owner.progressView.get().setOnClickListener(new BrirotoClickListener(this));
        }
    }
}

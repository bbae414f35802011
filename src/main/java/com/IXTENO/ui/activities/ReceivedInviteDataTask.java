/*
 * Fills the received-invitation screen from the pending contact that pendingContactId names. The
 * screen is closed at once if that invitation is verified as gone. Otherwise it marks the
 * invitation read if needed, looks up the sender, and sets the avatar, name, PIN line, invite
 * message and detailed time.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.PendingContact;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;

final class ReceivedInviteDataTask extends ObservableMonitor
{
  ReceivedInviteDataTask(ReceivedPendingInviteActivity activity)
  {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void evaluate()
  {
    PendingContact invite = activity.service.getPendingContact(activity.pendingContactId);
    // A NO verification (the invitation is gone, as after declining it) closes the screen and
    // fills nothing.
    if(invite.verification == TriState.NO) {
      activity.finish();
      return;
    }
    // The invitation is marked read only while the invitation is still unread.
    if(!invite.read)
      ReceivedPendingInviteActivity.markAsRead(activity);
    // The sender's details come from a second lookup by the invitation's userUri. The stored
    // pendingContact is then read by every view below.
    activity.pendingContact = activity.service.getUser(invite.userUri);
    activity.avatarView.setObservableImage(activity.service.getAvatar(activity.pendingContact.uri, activity.pendingContact.avatarHash));
    activity.nameView.setText(MessageTextFormatter.displayName(activity.pendingContact));
    // The PIN line is a format string resource filled with the sender's first entry.
    activity.pinView.setText(String.format(activity.getResources().getString(R.string.received_pending_invite_pin), new Object[] {
      MessageTextFormatter.firstEntry(activity.pendingContact)
    }));
    activity.messageView.setText(InviteManager.getInviteMessageText(activity.getApplicationContext(), invite));
    // The time shown is the invitation's own timestamp, not the time it was read.
    activity.dateView.setText(DateTimeUtil.formatDetailedTime(activity.getApplicationContext(), invite.timestamp));
  }

  final ReceivedPendingInviteActivity activity;
}

package com.IXTENO.call;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.voice.activities.IncomingCallActivity;
import com.IXTENO.util.TriState;
import com.rim.bbm.BbmMediaCallService.CallData;

/**
 * Monitor that looks up the caller of an incoming call and either shows the incoming call
 * screen or declines the call.
 */
final class IncomingCallHandler extends AutoMonitor {
  final CallManager manager;
  private final CallData callData;

  public IncomingCallHandler(CallManager manager, CallData callData) {
    super();
    this.manager = manager;
    this.callData = callData;
  }

  @Override
  protected final boolean launchInAppUpgrade() {
    // Stays false when trust or call permission is neither YES nor NO. The call is then neither
    // shown nor declined on this pass.
    boolean handled = false;

    PinnedUser pinned = Alaska.getMessageModel().getPinToUser(callData.peerAddress);
    if (pinned.trust == TriState.YES) {
      // Permission is looked up by the pinned user's URI, not by the raw peer address.
      TriState persist = Alaska.getMessageModel().getContactDetails(pinned.userUri);
      if (persist == TriState.YES) {
            
        // Set the call state and launch the in call activity
        manager.callState.setValue(1);
        // Call id and peer are set before lookupContact runs, because it reads the peer URI.
        manager.callId = callData.callID;
        manager.peerUri.setValue(pinned.userUri);
        ContactProfile contact = Alaska.getMessageModel().getUser(pinned.userUri);
        manager.lookupContact(contact);
        
        Intent intent = new Intent(manager.context, IncomingCallActivity.class);
        intent.putExtra("com.IXTENO.voice.incoming.useruri", pinned.userUri);
        // The new-task flag is needed because the activity is started from the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.context.startActivity(intent);

        handled = true;
      } else if (persist == TriState.NO) {
        // Decline the call if the caller is not allowed
        manager.service.get().endCall(callData.callID, 1);
        handled = true;
      }
    } else if (pinned.trust == TriState.NO) {
      // Decline the call if the caller is unknown
      manager.service.get().endCall(callData.callID, 1);
      handled = true;
    }

    return handled;
  }
}

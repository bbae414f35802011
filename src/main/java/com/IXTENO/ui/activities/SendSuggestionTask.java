/*
 * Sends the suggested contact to the conversation as a vCard file. launchInAppUpgrade returns
 * false while the suggested profile or the first participant's profile is not in the YES state. It
 * returns true once it has sent, when there are no participants, or when it has already sent. The
 * first participant's maxVcardSize limits the vCard, and suggestionSent makes a later run stop the
 * monitor instead of sending again.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.TriState;
import com.IXTENO.util.vcard.VCardFile;

import java.util.List;

public final class SendSuggestionTask extends AutoMonitor {
  final ConversationActivity activity;
  boolean suggestionSent = false;
  ContactProfile lastSuggestion = null;

  public SendSuggestionTask(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final boolean launchInAppUpgrade() {
    if (lastSuggestion != null && lastSuggestion.state != TriState.YES) {
      return false;
    }
    Conversation conversation = activity.conversationInfoSource.getValue();
    List<String> participants = conversation.participants;
    if (participants.isEmpty()) {
      BbmLog.logWarningMessage("Suggestion not sent no conversation participants");
      return true;
    }
    String lastPin = participants.get(0);
    ContactProfile participantProfile = activity.alaskaService.getUser(lastPin);
    if (participantProfile.state != TriState.YES) {
      return false;
    }
    if (suggestionSent) {
      stop();
      return true;
    }
    String fileName = VCardFile.createVCardFile(StorageUtils.getTempDirectory(activity), lastSuggestion, participantProfile.maxVcardSize);
    // A vCard that could not be made (an empty path) is not sent.
    if (!fileName.isEmpty()) {
      activity.alaskaService.recordFileSent("", fileName, com.google.common.collect.Lists.newArrayList(new String[]{activity.conversationUri}));
      activity.refreshChatList();
    }

    // The flag is set even when no file was made, so a vCard that failed is not tried again.
    suggestionSent = true;
    return true;
  }

}

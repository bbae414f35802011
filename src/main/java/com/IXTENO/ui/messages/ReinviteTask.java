package com.IXTENO.ui.messages;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.model.ContactInvitationRequest;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.AutoMonitor;

/**
 * Sends a new contact invitation to the bound message's sender, using the first PIN on the
 * profile.
 */
final class ReinviteTask extends AutoMonitor
{
    final ReinviteRequestHolder owner;

    ReinviteTask(ReinviteRequestHolder holder)
    {
        this.owner = holder;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean inviteLaunched = false;
        ContactProfile localContactProfile = owner.dataSource.getUser(owner.message.senderUri);
        // With no profile or no PIN, nothing is sent and false is returned.
        if ((localContactProfile != null) && (localContactProfile.pins.size() > 0)) {
            DataStore localDataStore1 = (DataStore)owner.dataSource;
            // The NoOpRequest for this sender is evicted before the invitation goes out.
            localDataStore1.evict(NoOpRequest.contactRemove(owner.message.senderUri));
            ContactInvitationRequest localContactInvitationRequest = new ContactInvitationRequest().withPin(localContactProfile.pins.get(0)).withGreeting(owner.context.getString(R.string.invite_message_default));
            ((DataStore)owner.dataSource).evict(localContactInvitationRequest);
            // Both buttons disappear and the body is replaced with a sent notice.
            owner.acceptButton.setVisibility(View.GONE);
            owner.rejectButton.setVisibility(View.GONE);
            owner.bodyText.setText(owner.context.getString(R.string.conversation_activity_reinvite_sent));
            inviteLaunched = true;
        }
        return inviteLaunched;
    }
}

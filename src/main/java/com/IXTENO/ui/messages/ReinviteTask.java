/*
 * Carries out the accept action for ReinviteRequestHolder as its inviteAction. launchInAppUpgrade
 * looks up the bound message's sender. When the sender has at least one PIN, it passes a
 * contact-remove request and then a new invitation, using the first PIN and the default greeting,
 * to DataStore.evict. It then swaps the holder's buttons for a sent notice and returns true; in
 * every other case it returns false.
 */
package com.IXTENO.ui.messages;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.model.ContactInvitationRequest;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.AutoMonitor;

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
        ContactProfile sender = owner.dataSource.getUser(owner.message.senderUri);
        // A missing sender or an empty PIN list returns false and leaves the views as they were.
        if ((sender != null) && (sender.pins.size() > 0)) {
            // The holder's data source must be a DataStore, or this cast throws
            // ClassCastException.
            DataStore dataStore = (DataStore)owner.dataSource;
            dataStore.evict(NoOpRequest.contactRemove(owner.message.senderUri));
            ContactInvitationRequest invitation = new ContactInvitationRequest().withPin(sender.pins.get(0)).withGreeting(owner.context.getString(R.string.invite_message_default));
            ((DataStore)owner.dataSource).evict(invitation);
            // Both buttons disappear and the body is replaced with a sent notice.
            owner.acceptButton.setVisibility(View.GONE);
            owner.rejectButton.setVisibility(View.GONE);
            owner.bodyText.setText(owner.context.getString(R.string.conversation_activity_reinvite_sent));
            inviteLaunched = true;
        }
        return inviteLaunched;
    }
}

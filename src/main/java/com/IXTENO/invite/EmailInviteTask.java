/*
 * Waits for the current user's profile, then starts e-mail invites. While that profile's state is
 * MAYBE, check returns false and does nothing else. Otherwise it builds a sender for the
 * addresses, registers it on the connection and evicts an Email invite-create request.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.InviteCreateType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.TriState;

/**
 * Task supporting invites over email
 */
final class EmailInviteTask implements Condition
{
    /**
     * The email addresses for the invite.
     */
    final String[] pins;

    /**
     * The owning manager.
     */
    final InviteManager owner;

    /**
     * Constructor.
     * @param manager the owner
     * @param recipients the addresses
     */
    EmailInviteTask(InviteManager manager, String[] recipients)
    {
        owner = manager;
        pins = recipients;
    }

    @Override
    public final boolean check()
    {
        final ContactProfile profile = Alaska.getModels().store.getCurrentUser();
        // Returning before any assignment leaves the previous sender in owner untouched.
        if (profile.state == TriState.MAYBE)
        {
            return false;
        }

        // Kept on the owner so the sender stays referenced while the connection's weakly held
        // listener waits.
        owner.emailSender = new InviteEmailSender(owner.context, pins, profile);
        Alaska.getMessageModel().repository.connection.addListener(owner.emailSender);
        ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.inviteCreate(InviteCreateType.Email));
        return true;
    }
}

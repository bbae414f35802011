/*
 * Opens the right screen for a contact id. If the id equals the store's personal-message value, it
 * opens the own profile. Otherwise the pinned user's trust picks an invite, a chat or a
 * pending-invite screen. launchInAppUpgrade returns false, opening nothing, when it cannot decide
 * yet. It returns true after dispatching, calling onDone first if one was given.
 */
package com.IXTENO.invite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.OwnProfileActivity;
import com.IXTENO.ui.activities.ReceivedPendingInviteActivity;
import com.IXTENO.ui.activities.SentPendingInviteActivity;
import com.IXTENO.util.TriState;

import java.util.List;

final class ContactOpenTask extends AutoMonitor
{

    final String contactId;
    final Activity activity;
    final String groupName;
    final ActionCallback onDone;

    ContactOpenTask(String contactId, Activity activity, String groupName, ActionCallback onDone)
    {
        this.contactId = contactId;
        this.activity = activity;
        this.groupName = groupName;
        this.onDone = onDone;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        // Never set true on the paths that return it directly, so both the MAYBE exit and the
        // loaded-list exit report not done.
        boolean handled = false;
        if(contactId.equals(InviteManager.app.store.getPersonalMessage()))
        {
            activity.startActivity(new Intent(activity, OwnProfileActivity.class));
        } else
        {
            PinnedUser pinneduser = InviteManager.app.store.getPinToUser(contactId);
            switch(pinneduser.trust)
            {
            case MAYBE:
                // Lookup still pending: try again later
                return handled;

            case NO:
                InviteManager.openInviteForPin(activity, contactId);
                break;

            case YES:
                // A YES contact-details state opens a chat, passing groupName only when it is
                // neither null nor empty.
                if(InviteManager.app.store.getContactDetails(pinneduser.userUri) == TriState.YES)
                {
                    if(TextUtils.isEmpty(groupName))
                    {
                        MainActivity.startChat(activity, pinneduser.userUri);
                        break;
                    }
                    MainActivity.startChat(activity, pinneduser.userUri, groupName);
                    break;
                }
                // Otherwise it looks for a pending contact with the same user URI and opens the
                // received or sent pending-invite screen, chosen by that contact's incoming flag.
                LoadableList loadablelist = InviteManager.app.store.getPendingContacts();
                // The scan runs only when isLoaded() reports false; when it reports true, the
                // method returns false below without opening anything.
                if(!loadablelist.isLoaded())
                {
                    int i = 0;
                    while(i < ((List) loadablelist.getValue()).size())
                    {
                        PendingContact pendingContact = (PendingContact) ((List) loadablelist.getValue()).get(i);
                        if(!pendingContact.userUri.equals(pinneduser.userUri))
                        {
                            i++;
                            continue;
                        }
                        // Only the first match is opened, because handled is set and the loop
                        // breaks.
                        Intent intent = new Intent(activity, pendingContact.incoming ? ReceivedPendingInviteActivity.class : SentPendingInviteActivity.class);
                        intent.putExtra("pending_contact_id", pendingContact.id);
                        activity.startActivity(intent);
                        handled = true;
                        break;
                    }
                    if(!handled)
                    {
                        InviteManager.openInviteForPin(activity, contactId);
                    }
                    break;
                }
                return handled;

            // Any other trust value opens nothing but still counts as done.
            default:
                break;
            }
        }
        if(onDone != null)
        {
            onDone.onAction();
        }
        return true;
    }
}

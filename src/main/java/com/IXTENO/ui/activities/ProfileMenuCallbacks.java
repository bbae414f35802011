/*
 * Handles panel actions on a contact's profile. A reset finishes the activity, and a timebomb
 * change selects one of three actions by index.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.DataStore;
import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactInvitationRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

final class ProfileMenuCallbacks extends PanelCallbacks
{
    final ProfileActivity activity;

    ProfileMenuCallbacks(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        switch (i)
        {
        // Index 0 starts a barcode scan with request code 1000 for this profile's user URI.
        case 0: // '\0'
            InviteManager.startBarcodeScan(activity, 1000, activity.userUri);
            return;

        case 1: // '\001'
            // Index 1: when the from_conv extra is true, the activity only finishes; when it is
            // absent or false, a chat with the user is started.
            if (activity.getIntent().getBooleanExtra("from_conv", false))
            {
                activity.finish();
                return;
            } else
            {
                MainActivity.startChat(activity, activity.userUri);
                return;
            }

        case 2: // '\002'
            // Index 2 builds an invitation request from the first entry of the contact's profile
            // and the default invite greeting. It passes the request to the data store's evict,
            // then shows the invitation-sent toast. Other indices do nothing.
            com.IXTENO.model.ContactProfile contactprofile = activity.dataStore.getUser(activity.userUri);
            ((DataStore) activity.dataStore).evict((new ContactInvitationRequest()).withPin(MessageTextFormatter.firstEntry(contactprofile)).withGreeting(activity.getResources().getString(R.string.invite_message_default)));
            ToastUtil.showToast(activity, activity.getString(R.string.invitation_sent));
            return;
        }
    }
}

/*
 * Handles the group profile panel's callbacks. A reset finishes the activity. Index 0 starts a
 * barcode invite scan if the group has room, 1 opens the passphrase screen for the group, and 2
 * opens group settings.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.ToastUtil;

final class GroupProfileActionListener extends PanelCallbacks
{

    final GroupProfileActivity activity;

    GroupProfileActionListener(GroupProfileActivity activity)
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
        case 0: // '\0'
            // Only start inviting while the group is below its member limit; 10022 is the request code
            if (activity.sizeObserver.getValue().intValue() < activity.maxMembers)
            {
                InviteManager.startBarcodeScan(activity, 10022, activity.groupUri);
                break;
            }
            // Reached when the count has reached or passed the limit. For example, with 5 members
            // and maxMembers 5, 5 < 5 is false.
            ToastUtil.showToast(activity, activity.getString(R.string.group_max_members));
            break;

        case 1: // '\001'
            Intent intent = new Intent(activity, GroupPassphraseActivity.class);
            intent.putExtra("groupUri", activity.groupUri);
            activity.startActivity(intent);
            break;

        case 2: // '\002'
            ConversationNameFormatter.openGroupSettings(activity, activity.groupUri);
            break;

        // Any other index does nothing.
        default:
            break;
        }
    }
}

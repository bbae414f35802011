/*
 * Posts a simple notification with the group-invitation title and a click-to-view text, under the
 * group-invite request code.
 */
package com.briroto.android.ui;

import com.briroto.android.api.R;

class GroupInviteNotification extends SimpleNotification
{
    final NotificationProvider provider;

    GroupInviteNotification(NotificationProvider np)
    {
        super(np, np.service.getString(R.string.group_invitation_was_received),
            np.service.getString(R.string.click_to_view), NotificationProvider.REQUEST_CODE_GROUP_INVITE);

        provider = np;
    }
}

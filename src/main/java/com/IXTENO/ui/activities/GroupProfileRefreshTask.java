/*
 * Refreshes the group profile header from the current group settings each time the monitor
 * evaluates, but only when permission is YES. It shows or hides the invite action, sets the avatar
 * and name, adds a passphrase action for protected groups, and shows the member count.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

import java.util.List;

final class GroupProfileRefreshTask extends ObservableMonitor
{

    final GroupProfileActivity activity;

    GroupProfileRefreshTask(GroupProfileActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        GroupSettings groupsettings = activity.coreService.client.getGroup(activity.groupUri);
        if (groupsettings.permission == TriState.YES)
        {
            boolean hideInvite;
            // Invite stays visible for admins, or for anyone when non-admins are allowed to
            // invite.
            if (groupsettings.isAdmin || groupsettings.allowNonAdminToInvite)
            {
                hideInvite = false;
            } else
            {
                hideInvite = true;
            }
            activity.footerActionBar.setActionHidden(0, hideInvite);
            activity.groupAvatar.setContent(groupsettings);
            activity.groupNameView.setText(groupsettings.name);
            // The hasAction check keeps repeated evaluations from adding the passphrase action and
            // protected header more than once.
            if (ProtectionUtils.isProtectionAllowed(groupsettings) && !activity.footerActionBar.hasAction(1))
            {
                ProtectionUtils.applyProtectedHeader(activity, activity.groupNameView);
                activity.footerActionBar.addAction(new ActionBarItem(activity, R.drawable.ic_protected_share_passphrase, R.string.passphrase), 1);
            }
            // Member count is read from the current value of the observed member list.
            activity.memberCountView.setText(String.valueOf(((List)activity.coreService.client.observeMembers(activity.groupUri).getValue()).size()));
        }
    }
}

/*
 * Wraps one group invitation for the notification list. Every field comes from the invitation
 * itself, so launchInAppUpgrade has nothing to load and reports to
 * GroupNotificationManager.restoreNotification at once; the content intent opens the invites
 * section of MainActivity with the invitation screen on top.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.ReceivedPendingGroupInviteActivity;

/**
 * Wraps a group invitation notification for BBM.
 */
final class GroupInviteNotification extends AutoMonitor implements NotificationItem
{
    private final Context context;
    private final GroupNotificationManager manager;
    private final GroupInvitation invite;
    private final GroupsModel groupStore;

    public GroupInviteNotification(final GroupNotificationManager manager, final GroupInvitation invite)
    {
        this.groupStore = Alaska.getContactModel();
        this.context = Alaska.getInstance();
        this.manager = manager;
        this.invite = invite;
    }

    @Override
    public final String getTitle()
    {
        return invite.groupName;
    }

    @Override
    public final String getMessage()
    {
        return context.getResources().getString(R.string.notification_group_invite);
    }

    @Override
    public final int getSmallIconResId()
    {
        return -1;
    }

    @Override
    public final Bitmap getLargeIcon()
    {
        // Always the default avatar; no group image is loaded for invitations.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
    }

    @Override
    public final Long getTimestamp()
    {
        return invite.timestamp;
    }

    @Override
    public final PendingIntent getContentIntent()
    {
        String invitationId = invite.invitationId;
        PendingIntent contentIntent = null;

        // Without an invitation id no intent is built and null is returned.
        if (invitationId != null) {
            Intent inviteIntent = new Intent(context, ReceivedPendingGroupInviteActivity.class);
            inviteIntent.putExtra("invite_id", invitationId);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("active_section", R.id.slide_menu_item_main_invites);
            mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(mainIntent);
            stackBuilder.addNextIntent(inviteIntent);
            // The invitation id's hash as request code, with FLAG_UPDATE_CURRENT, keeps one
            // PendingIntent per invitation with the latest extras.
            contentIntent = stackBuilder.getPendingIntent(invitationId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    @Override
    public final VibrationPolicy getVibrationPolicy()
    {
        return null;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        // Moves this entry from the manager's activeNotifications into its shown set, the same
        // call the other group notifications make once their data is loaded.
        manager.restoreNotification(invite.invitationId);
        return true;
    }

    @Override
    public final int getSource()
    {
        return 2;
    }
}

/*
 * Routes the pending group update to the screen for its kind. Calendar events, list items and
 * comments, pictures, and new members each have their own access or contact check. Each check
 * yields a TriState: MAYBE makes the method return false with the item still pending. NO shows a
 * deleted toast, or for a new member opens an invite. YES starts the matching activity or a chat.
 * Update types outside these four groups skip every check and only clear the item.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.widget.Toast;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.activities.GroupEventDetailsActivity;
import com.IXTENO.ui.activities.GroupListItemsActivity;
import com.IXTENO.ui.activities.GroupListsCommentActivity;
import com.IXTENO.ui.activities.GroupPictureCommentsActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.group.Contact;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

/**
 * Opens the screen for updatesFragment.pendingItem once the access check for its item resolves.
 * pendingItem is cleared after every decided outcome.
 */
final class OpenGroupUpdateMonitor extends AutoMonitor {

    final UpdatesFragment updatesFragment;

    OpenGroupUpdateMonitor(UpdatesFragment updatesFragment) {
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // These early exits return true without opening anything. When the fragment is detached,
        // pendingItem is kept.
        if (updatesFragment.pendingItem == null) {
            // A null pendingItem ends the run with true after a warning, and nothing is opened.
            BbmLog.logWarningMessage("mOpenGroupUpdateSingleshotMonitor activated with no mUpdateToOpen");
            return true;
        }
        // Every branch below builds intents from context or reads fragment strings, so both a
        // context and an attached fragment are required.
        if (updatesFragment.context == null || !updatesFragment.isAdded()) {
            return true;
        }

        // pendingItem.data is cast to GroupUpdate, so an item of another type fails here.
        final GroupUpdate groupUpdate = (GroupUpdate) updatesFragment.pendingItem.data;

        if (groupUpdate.updateType == GroupUpdateType.CalendarEventChange || groupUpdate.updateType == GroupUpdateType.CalendarEventNew) {

            // The calendar access query is keyed by the appointment URI and the group URI from
            // pendingItem.
            final TriState hasGroupCalendarAccess = updatesFragment.alaskaComponent.client.getCalendarAppointmentConfirmed(groupUpdate.calendarAppointmentUri, updatesFragment.pendingItem.groupUri);

            // MAYBE returns false before pendingItem is cleared, so the update stays pending. NO
            // shows the deleted-event toast, and YES opens the event details.
            switch (hasGroupCalendarAccess) {
                case MAYBE:
                    return false;
                case NO:
                    ToastUtil.showToast(updatesFragment.activity, updatesFragment.getString(R.string.update_list_group_event_was_deleted), Toast.LENGTH_LONG);
                    break;
                case YES:
                    // The event details screen receives the extras groupUri and eventUri.
                    final Intent eventDetails = new Intent(updatesFragment.context, GroupEventDetailsActivity.class);
                    eventDetails.putExtra("groupUri", updatesFragment.pendingItem.groupUri);
                    eventDetails.putExtra("eventUri", groupUpdate.calendarAppointmentUri);
                    updatesFragment.startActivity(eventDetails);

                    break;
                default:
                    break;
            }
        }
        else if (groupUpdate.updateType == GroupUpdateType.ListCommentPost || groupUpdate.updateType == GroupUpdateType.ListItemChange ||
                 groupUpdate.updateType == GroupUpdateType.ListItemCompleted || groupUpdate.updateType == GroupUpdateType.ListItemDeleted ||
                 groupUpdate.updateType == GroupUpdateType.ListItemNew) {
            // List updates use the same MAYBE/NO/YES handling as calendar events, keyed by the
            // group list URI.
            final TriState hasListAccess = updatesFragment.alaskaComponent.client
                    .getGroupListConfirmed(groupUpdate.groupListUri, updatesFragment.pendingItem.groupUri);
            switch (hasListAccess) {
                case MAYBE:
                    return false;
                case NO:
                    //post deleted toast
                    ToastUtil.showToast(updatesFragment.activity, updatesFragment.getString(R.string.update_list_group_list_was_deleted), Toast.LENGTH_LONG);
                    break;
                case YES:
                    //success, open list details
                    if (groupUpdate.updateType == GroupUpdateType.ListCommentPost) {
                        final Intent closeWithNewFragment = new Intent(updatesFragment.context,
                                GroupListsCommentActivity.class);
                        closeWithNewFragment.putExtra("groupUri",
                                updatesFragment.pendingItem.groupUri);
                        closeWithNewFragment.putExtra("listUri", groupUpdate.groupListUri);
                        updatesFragment.startActivity(closeWithNewFragment);

                    }
                    else {
                        final Intent listDetails = new Intent(updatesFragment.context,
                                GroupListItemsActivity.class);
                        listDetails.putExtra("groupUri",
                                updatesFragment.pendingItem.groupUri);
                        listDetails.putExtra("listUri", groupUpdate.groupListUri);
                        updatesFragment.startActivity(listDetails);
                    }
                    break;
                default:
                    break;
            }

        }
        else if (groupUpdate.updateType == GroupUpdateType.PictureCaptionChange || groupUpdate.updateType == GroupUpdateType.PictureCommentPost ||
                groupUpdate.updateType == GroupUpdateType.PicturePost) {
            // Picture updates are checked by picture URI within the group.
            final TriState hasPictureAccess = updatesFragment.alaskaComponent.client
                    .getGroupPictureConfirmed(groupUpdate.pictureUri, updatesFragment.pendingItem.groupUri);
            switch (hasPictureAccess) {
                case MAYBE:
                    return false;
                case NO:
                    //post deleted toast
                    ToastUtil.showToast(updatesFragment.activity, updatesFragment.getString(R.string.update_list_group_pic_was_deleted), Toast.LENGTH_LONG);
                    break;
                case YES:
                    //success, open picture comments

                    final Intent closeWithNewFragment = new Intent(updatesFragment.context,
                            GroupPictureCommentsActivity.class);
                    closeWithNewFragment.putExtra("groupUri",
                            updatesFragment.pendingItem.groupUri);
                    closeWithNewFragment.putExtra("pictureUri", groupUpdate.pictureUri);
                    updatesFragment.startActivity(closeWithNewFragment);
                    // The transition is set right after startActivity, which is when Android
                    // applies it in place of the default animation.
                    updatesFragment.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                    break;
                default:
                    break;

            }
        }
        else if (groupUpdate.updateType == GroupUpdateType.SomebodyNewJoinsTheGroup) {
            // New-member updates resolve in steps: first the contact's sync state, then the trust
            // of the pinned user for contact.pin, and for trusted users their contact details.
            // This value starts at MAYBE and is set only by those steps.
            TriState hasGroupContactAccess = TriState.MAYBE;
            final Contact contact = updatesFragment.alaskaComponent.client.getGroupContact(groupUpdate.contactUri);
            switch (contact.syncState) {
                case MAYBE:
                    return false;
                case NO:
                    // A contact that cannot be found is only logged. No screen opens, and the item
                    // is cleared at the end.
                    BbmLog.logWarningMessage("Cannot find GroupContact with URI %s", groupUpdate.contactUri);
                    hasGroupContactAccess = TriState.NO;
                    break;
                case YES:
                    final PinnedUser pinnedUser = updatesFragment.alaskaComponent.store.getPinToUser(contact.pin);
                    // Untrusted pinned users count as no access, while trusted ones take the
                    // store's contact-details TriState.
                    switch (pinnedUser.trust) {
                        case MAYBE:
                            return false;
                        case NO:
                            hasGroupContactAccess = TriState.NO;
                            break;
                        case YES:
                            hasGroupContactAccess = updatesFragment.alaskaComponent.store.getContactDetails(pinnedUser.userUri);
                            break;
                        default:
                            break;
                    }

                    // NO opens an invite using the contact's pin and display name, and YES starts
                    // a chat with the pinned user's URI. MAYBE from the contact-details check
                    // keeps the item pending.
                    switch (hasGroupContactAccess) {
                        case MAYBE:
                            return false;
                        case NO:
                            InviteManager.openInviteWithName(updatesFragment.activity, contact.pin, contact.displayName);
                            break;
                        case YES:
                            MainActivity.startChat(updatesFragment.context, pinnedUser.userUri);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // update was opened, clear out
        updatesFragment.pendingItem = null;
        return true;
    }
}

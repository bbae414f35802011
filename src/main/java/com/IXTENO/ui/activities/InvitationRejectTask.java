/*
 * Shows one dialog naming the invitees whose invitations to this group were rejected because they
 * are not protected, and sends a clear message for each such invitation. It scans the sent
 * invitations, resolves pin-based invitees to display names where the store already knows them,
 * and gathers the results in a map keyed by invitation id.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.GroupClearSplatInvitationSent;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.TriState;
import com.google.common.base.Joiner;

import java.util.HashMap;

final class InvitationRejectTask extends AutoMonitor {
    private final GroupLobbyActivity activity;

    InvitationRejectTask(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override protected final boolean launchInAppUpgrade() {
        /* Collects the unread invitations to this group that were rejected because the
         * invitee is not protected, clears them and lists the invitees in a dialog.
         * Returns false while an invitee's name is still being resolved.
         */
        GroupsModel account = Alaska.getContactModel();

        LoadableList<InvitationResponse> invitations = account.observeInvitationsSent();
        if (!invitations.isLoaded()) {
            String groupUri = activity.groupUri;

            // Keys are invitation ids, so a repeated id keeps only its last invitee name; the
            // values become the dialog text.
            HashMap<String, String> map = new HashMap<>();

            for (InvitationResponse invitation : invitations.getValue()) {
                if (invitation.groupUri.equals(groupUri)
                        && invitation.isUnread && invitation.invitationRejectedInviteeNotProtected) {
                    String inviteeName = invitation.invitee;
                    // A pin uri is stripped to the pin and looked up; with trust YES and profile
                    // state YES the display name replaces it, and any trust or state other than
                    // YES or MAYBE leaves the stripped pin as the name.
                    if (InviteManager.isPinUri(inviteeName)) {
                        inviteeName = InviteManager.stripPinUri(inviteeName);
                        PinnedUser p = Alaska.getModels().store.getPinToUser(inviteeName);
                        if (p.trust == TriState.YES) {
                            ContactProfile profile =
                                    Alaska.getModels().store.getUser(p.userUri);
                            if (profile.state == TriState.YES) {
                                inviteeName = profile.displayName;
                            } else if (profile.state == TriState.MAYBE) {
                                // MAYBE means not yet resolved: the whole pass returns false, so
                                // nothing is cleared and no dialog is shown.
                                return false;
                            }
                        } else if (p.trust == TriState.MAYBE) {
                            return false;
                        }
                    }
                    map.put(invitation.invitationId, inviteeName);
                }
            }

            // With no matching invitations nothing is sent or shown, but the pass still returns
            // true.
            if (!map.isEmpty()) {
                Joiner joiner = Joiner.on(", ");
                // Joins the names with ", ", e.g. invitees A and B give "A, B"; the order follows
                // HashMap iteration, not the invitation list.
                String message = joiner.appendTo(new StringBuilder(), map.values().iterator()).toString();
                // Each collected invitation gets its own clear message before the dialog appears.
                for (String invId : map.keySet()) {
                    ((GroupStoreBase) account).send(new GroupClearSplatInvitationSent().withInvitationId(invId));
                }

                InfoDialog dialog = new InfoDialog(activity);
                dialog.setTitle(R.string.invitation_rejected_invitee_not_protected_title);
                dialog.setFirstLine(activity.getResources().getString(
                        R.string.invitation_rejected_invitee_not_protected_message, message));
                // Only the left button, labelled OK, is shown.
                dialog.setRightVisible(false);
                dialog.setLeftTextRes(R.string.ok);
                dialog.show();
            }
            return true;
        }
        return false;
    }
}

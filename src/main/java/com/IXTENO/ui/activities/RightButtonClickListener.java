/*
 * Handles the leave dialog's right button: it picks delete, plain leave, automatic admin hand-over
 * or the new-admin picker from the member list and admin flags, then starts the dialog's
 * leaveTask, dismisses the dialog and, if asked, finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupDelete;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

import android.content.Intent;

final class RightButtonClickListener implements View.OnClickListener {
    private final LeaveGroupDialog dialog;

    RightButtonClickListener(LeaveGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mOnRightButtonClickListener Clicked", GroupLobbyActivity.class);

        // Reads the members set by LeaveDialogTextUpdater, so that monitor must have evaluated at
        // least once before a click.
        if (dialog.members.getValue().size() > 1) {
            if (dialog.group.isAdmin) {
                // For an admin, a checked first checkbox deletes the whole group instead of
                // leaving it.
                if (dialog.firstCheckbox.isChecked()) {
                    ((GroupStoreBase) dialog.account).send(new GroupDelete(dialog.group.uri));
                } else {
                    int adminCount = 0;
                    for (int i = 0; i < dialog.members.getValue().size(); i++) {
                        if (dialog.members.getValue().get(i).isAdmin) {
                            adminCount++;
                        }
                    }

                    // Another admin remains, so this member can leave without handing over rights.
                    if (adminCount > 1) {
                        ((GroupStoreBase) dialog.account).send(GroupStore.leaveGroup(dialog.group.uri));
                    } else {
                        // Example: this admin plus one non-admin; the non-admin becomes newAdmin,
                        // and leaveGroupTask sends the grant and the leave once that contact is
                        // synced.
                        if (dialog.members.getValue().size() == 2) { // Only two members left.
                            GroupMember newAdmin = null;

                            for (int i = 0; i < dialog.members.getValue().size(); i++) {
                                if (!dialog.members.getValue().get(i).isAdmin) {
                                    newAdmin = dialog.members.getValue().get(i);
                                    break;
                                }
                            }

                            dialog.newAdmin = newAdmin;

                            if (newAdmin != null) {
                                dialog.leaveGroupTask.start();
                            } else {
                                Intent intent = new Intent(dialog.getContext(), GroupSelectNewAdminActivity.class);
                                intent.putExtra("groupUri", dialog.group.uri);
                                dialog.activityContext.startActivity(intent);
                            }
                        } else {
                            // With three or more members and a single admin, the user picks the
                            // new admin on another screen; no leave is sent here.
                            Intent intent = new Intent(dialog.getContext(), GroupSelectNewAdminActivity.class);
                            intent.putExtra("groupUri", dialog.group.uri);
                            dialog.activityContext.startActivity(intent);
                        }
                    }
                }
            } else {
                ((GroupStoreBase) dialog.account).send(GroupStore.leaveGroup(dialog.group.uri));
            }
        } else {
            ((GroupStoreBase) dialog.account).send(GroupStore.leaveGroup(dialog.group.uri));
        }

        // Runs on every path, including those that only opened the picker.
        dialog.leaveTask.start();

        // Dismissing also stops updateTask through DismissListener.
        dialog.dismiss();

        if (dialog.finishOnLeave) {
            dialog.activityContext.finish();
        }
    }
}

/*
 * Re-reads the group's members into the dialog's shared members field and sets the title, first
 * line, checkbox label and right button for one of three cases: admin with other members,
 * non-admin with other members, or last member.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class LeaveDialogTextUpdater extends ObservableMonitor {
    private final LeaveGroupDialog dialog;

    LeaveDialogTextUpdater(LeaveGroupDialog dialog) {
        super((byte) 0);
        this.dialog = dialog;
    }

    @Override protected final void evaluate() {
        // RightButtonClickListener reads this same field, so the button's branch follows the
        // member list last seen here.
        dialog.members = dialog.account.observeMembers(dialog.group.uri);

        if (dialog.members.getValue().size() > 1) { // Group still has users, display "leave group" dialog
            if (dialog.group.isAdmin) {
                dialog.setTitleText(dialog.group.name);
                dialog.setFirstLine(R.string.dialog_delete_group_label_admin);
                dialog.setFirstCheckboxLabel(R.string.group_delete_q);
                dialog.setRightTextRes(R.string.group_leave_button);
            } else {
                dialog.setTitleText(String.format(dialog.getContext().getString(R.string.dialog_contact_delete_title_last), dialog.group.name));
                dialog.setFirstLine(R.string.dialog_delete_group_label);
                // Non-admins and a lone member get an empty checkbox label; only the admin case
                // labels it with the delete question.
                dialog.setFirstCheckboxLabel("");
                dialog.setRightTextRes(R.string.group_leave_button);
            }
        } else { // User is alone in group, display "delete group" dialog
            // One member or none both take this branch, and the right button is labelled
            // delete_group.
            dialog.setTitleText(String.format(dialog.getContext().getString(R.string.dialog_contact_delete_title_last), dialog.group.name));
            dialog.setRightTextRes(R.string.delete_group);
            dialog.setFirstCheckboxLabel("");
            dialog.setFirstLine(R.string.dialog_delete_group_label_last);
        }
    }
}

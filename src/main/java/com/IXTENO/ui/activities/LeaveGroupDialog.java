/*
 * A dialog for leaving or deleting a group: its update monitor fills in the texts while it is
 * created, its right button chooses how to leave, and two auto tasks complete the leave.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;

import java.util.List;

public final class LeaveGroupDialog extends InfoCheckboxesDialog {
    final GroupSettings group;
    /**
     * Fetched once when the dialog is constructed and shared with every helper that reads
     * dialog.account.
     */
    final GroupsModel account = Alaska.getContactModel();

    final boolean finishOnLeave;
    final Activity activityContext;

    /* Member that gets admin rights before the caller leaves; null if there is none. */
    GroupMember newAdmin;

    /**
     * Null until updateTask first evaluates; written by that monitor and read by the right button
     * listener.
     */
    Value<List<GroupMember>> members;

    final AutoMonitor leaveTask = new ClearMemberNamesTask(this);

    /**
     * These helpers are built during field initialisation, before the constructor body assigns
     * group and the other final fields, and they only store the reference.
     */
    private final View.OnClickListener rightButtonListener = new RightButtonClickListener(this);

    final ObservableMonitor updateTask = new LeaveDialogTextUpdater(this);

    final AutoMonitor leaveGroupTask = new LeaveGroupTask(this);

    public LeaveGroupDialog(Activity context, GroupSettings group, boolean finishOnLeave) {
        super(context);

        this.activityContext = context;
        this.group = group;
        this.finishOnLeave = finishOnLeave;

        setRightClickListener(rightButtonListener);
        setOnDismissListener(new DismissListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTask.start();
    }
}

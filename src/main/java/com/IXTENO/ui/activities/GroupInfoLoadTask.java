/*
 * Fills the group events header from the group's settings: icon, name, description and member
 * count. It also adds the protected header decoration when ProtectionUtils allows it for the
 * group.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class GroupInfoLoadTask extends ObservableMonitor {
    final GroupEventsActivity activity;

    GroupInfoLoadTask(GroupEventsActivity groupEventsActivity) {
        super((byte) 0);
        this.activity = groupEventsActivity;
    }

    @Override
    protected final void evaluate() {
        GroupSettings group = Alaska.getContactModel().getGroup(this.activity.groupUri);
        // Nothing is updated unless the group permission is YES, so the header keeps its previous
        // contents in the other states.
        if (group.permission == TriState.YES) {
            this.activity.groupIcon.setContent(group);
            this.activity.groupNameView.setText(group.name);
            if (ProtectionUtils.isProtectionAllowed(group)) {
                ProtectionUtils.applyProtectedHeader(this.activity, this.activity.groupNameView);
            }
            this.activity.groupDescriptionView.setText(group.description);
            // A null or empty description hides the view.
            this.activity.groupDescriptionView.setVisibility(TextUtils.isEmpty(group.description) ? View.GONE : View.VISIBLE);
            // The member count is the size of the observed member list, shown as text; three
            // members display as "3".
            this.activity.memberNumberView.setText(String.valueOf(Alaska.getContactModel().observeMembers(this.activity.groupUri).size()));
        }
    }
}

/*
 * Refreshes the group picture screen from the group settings: avatar, name, description, member
 * count, and whether the picture grid or the empty placeholder shows.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class GroupPictureUpdater extends ObservableMonitor {
    private final GroupPictureActivity activity;

    GroupPictureUpdater(GroupPictureActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        GroupSettings groupSettings = Alaska.getModels().client.getGroup(activity.groupUri);
        // For any permission other than YES nothing is touched, so the views keep whatever they
        // showed before.
        if (groupSettings.permission == TriState.YES) {
            activity.groupAvatarView.setContent(groupSettings);
            activity.groupNameView.setText(groupSettings.name);
            if (ProtectionUtils.isProtectionAllowed(groupSettings)) {
                // The protected header is applied only when protection is allowed for these
                // settings.
                ProtectionUtils.applyProtectedHeader(activity, activity.groupNameView);
            }
            activity.groupDescriptionView.setText(groupSettings.description);
            // TextUtils.isEmpty treats null and "" alike, so a missing description hides the view
            // instead of showing a blank line.
            activity.groupDescriptionView.setVisibility(TextUtils.isEmpty(groupSettings.description) ? View.GONE : View.VISIBLE);
            activity.memberNumberView.setText(String.valueOf(Alaska.getModels().client.observeMembers(activity.groupUri).size()));
            // Exactly one of the two views is visible: the grid when at least one picture exists,
            // the placeholder at zero.
            if (Alaska.getModels().client.observeGroupPictures(activity.groupUri).size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.picturesGrid.setVisibility(View.VISIBLE);
            } else {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.picturesGrid.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Handles a tap on the group action bar's progress view: it logs the gesture and, when Briroto is
 * available, sets the bar's status text for the group.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class GroupBrirotoClickListener implements View.OnClickListener {
    final AvatarListUpdater parent;

    GroupBrirotoClickListener(AvatarListUpdater updater) {
        parent = updater;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Briroto Clicked", ActionBarGroupView.class);
        if (BrirotoManager.getInstance().isAvailable(parent.owner.context)) {
            // Clicks are turned off only when Briroto is available; otherwise a toast shows and it
            // stays clickable.
            parent.owner.progressView.get().setClickable(false);
            // The status text is keyed by the group id.
            parent.owner.setStatusText(parent.owner.groupId);
        } else {
            // The message comes from the Google Play services string resource.
            ToastUtil.showToast(parent.owner.context, parent.owner.context.getString(R.string.google_play_services_are_not_available));
        }
    }
}

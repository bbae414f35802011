/*
 * Steers the viewer's map from the user selector. Picking a user centers on that user, sets follow
 * mode 0 and tracks the user's active value. Clearing the selection sets follow mode 2 and
 * recenters the map.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.UserSelectionListener;
import com.briroto.android.api.GUser;

final class BrirotoViewerListener
    implements UserSelectionListener
{

    @Override
    public final void onUserSelected(GUser user)
    {
        // With no map on the activity, a selection does nothing.
        if(activity.brirotoMap != null)
        {
            activity.brirotoMap.centerOnUser(user, true);
            activity.brirotoMap.setFollowMode(0);
            activity.brirotoMap.trackTicket(user.getActive());
        }
    }

    @Override
    public final void onSelectionCleared()
    {
        activity.brirotoMap.setFollowMode(2);
        activity.brirotoMap.center(true);
    }

    BrirotoViewerListener(BrirotoViewerActivity activity)
    {
        super();
        this.activity = activity;
    }

    final BrirotoViewerActivity activity;
}

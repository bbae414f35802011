/*
 * Positive header button of the add-admin screen; it logs the gesture, sends the admin requests
 * for the current selection, then closes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

final class GroupAdminConfirmListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Positive Button Clicked", GroupAdminAddActivity.class);
        // One addGroupAdmin request is sent for each selected URI, all for the activity's group;
        // an empty selection sends nothing and just finishes.
        for (String selectedUri : activity.selectedUris)
            ((GroupStoreBase) activity.appCore).send(GroupStore.addGroupAdmin(selectedUri, activity.groupUri));

        activity.finish();
    }

    GroupAdminConfirmListener(GroupAdminAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    final GroupAdminAddActivity activity;
}

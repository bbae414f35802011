/*
 * Routes the admin edit screen's panel callbacks. onReset logs a back gesture and closes the
 * screen. onTimebombChanged with index 0 logs an add gesture and opens GroupAdminAddActivity for
 * the same group uri.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.PanelCallbacks;

final class GroupAdminMenuCallback extends PanelCallbacks
{

    GroupAdminMenuCallback(GroupAdminEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        BbmLog.logGestureEvent("menu back onBackAction", GroupAdminEditActivity.class);
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Only index 0 has an action; every other index is ignored.
        switch (i)
        {
        case 0:
            BbmLog.logGestureEvent("menu add onAction", GroupAdminEditActivity.class);
            Intent intent = new Intent(activity, GroupAdminAddActivity.class);
            intent.putExtra("groupUri", activity.groupUri);
            activity.startActivity(intent);
            break;
        default:
            break;
        }
    }

    final GroupAdminEditActivity activity;
}

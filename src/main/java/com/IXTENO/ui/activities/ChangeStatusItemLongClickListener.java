/*
 * Long-pressing a status row selects it for deletion. The row's Presence id becomes
 * selectedStatusId, the contextual action mode starts if it is not already open, and the list
 * redraws to show the selection.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Presence;

final class ChangeStatusItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final ChangeStatusActivity activity;

    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        BbmLog.logGestureEvent("mItemLongClickListener onItemLongClick", ChangeStatusActivity.class);
        activity.selectedStatusId = ((Presence)activity.statusAdapter.getItem(position)).id;
        if(activity.actionMode == null)
            activity.actionMode = activity.startActionMode(activity.actionModeCallback);
        activity.statusAdapter.notifyDataSetChanged();
        // Returning false reports the long click as not consumed.
        return false;
    }

    ChangeStatusItemLongClickListener(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}

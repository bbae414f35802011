/*
 * Toggles a saved status between busy and available when its busy icon is tapped. If a contextual
 * action mode is open, the tap only closes it. Otherwise the icon's activated state and content
 * description flip at once. A one-entry change holding the status id and the new showBusy value is
 * then passed to the data store's evict as a "status" list change.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.Presence;

final class ChangeStatusBusyClickListener
    implements android.view.View.OnClickListener
{

    final ChangeStatusListAdapter adapter;
    final Presence item;
    final ChangeStatusItemHolder holder;

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("busyButton Clicked", ChangeStatusActivity.class);
        if(adapter.activity.actionMode != null)
        {
            adapter.activity.actionMode.finish();
        } else
        {
            // Clears the row edit marker that bindView uses to refocus a row after redraw.
            adapter.activity.editingStatusId = -1L;
            view.setActivated(!view.isActivated());
            long id = item.id;
            // busy is the inverse of the stored value; e.g. showBusy false gives busy true and the
            // description listItemIconBusy.
            boolean busy = !item.showBusy;
            JSONObject jsonobject = new JSONObject();
            List list = new LinkedList();
            holder.busyIcon.setContentDescription(busy ? "listItemIconBusy" : "listItemIconAvailable");
            try
            {
                list.add(jsonobject.put("id", id).put("showBusy", busy));
                ((DataStore)adapter.activity.syncManager).evict(NoOpRequest.requestListChange(list, "status"));
            }
            catch(JSONException jsonexception)
            {
                // On a JSON error no change is passed on, though the icon has already been
                // flipped.
                jsonexception.printStackTrace();
            }
        }
    }

    ChangeStatusBusyClickListener(ChangeStatusListAdapter adapter, Presence item, ChangeStatusItemHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}

/*
 * Adapter for the list of saved statuses. newView inflates a row, caps its EditText at 256
 * characters and stores a ChangeStatusItemHolder as the row's tag. bindView fills that holder from
 * a Presence, attaches fresh key, focus and busy-click listeners tied to that item, and refocuses
 * the row whose id equals the activity's editingStatusId. It also raises the activity's
 * lastStatusId to the highest id seen during binding.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.Presence;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.EditTextLimiter;

final class ChangeStatusListAdapter extends CachedIdListAdapter
    implements ListAdapter
{

    final ChangeStatusActivity activity;
    private final LayoutInflater inflater;

    public final void bindView(View view, Object item)
    {
        Presence presence = (Presence)item;
        ChangeStatusItemHolder changestatusitemholder = (ChangeStatusItemHolder)view.getTag();
        // lastStatusId only grows; binding ids 3, 7 and 5 in turn leaves it at 7. Only rows that
        // are actually bound are counted.
        if(activity.lastStatusId < presence.id)
            activity.lastStatusId = presence.id;
        changestatusitemholder.editText.setText(MessageTextFormatter.formatStatus(activity, "", presence.status));
        // New listeners are attached on every bind because a reused row view must act on the
        // Presence it now shows, not on the one bound earlier.
        changestatusitemholder.editText.setOnKeyListener(new ChangeStatusEditKeyListener(this));
        changestatusitemholder.editText.setOnFocusChangeListener(new ChangeStatusEditFocusListener(this, presence, changestatusitemholder));
        changestatusitemholder.busyIcon.setActivated(presence.showBusy);
        changestatusitemholder.busyIcon.setContentDescription(presence.showBusy ? "listItemIconBusy" : "listItemIconAvailable");
        changestatusitemholder.busyIcon.setOnClickListener(new ChangeStatusBusyClickListener(this, presence, changestatusitemholder));
        // Refocusing the row being edited and placing the cursor at the end keeps an edit in
        // progress after the list redraws.
        if(presence.id == activity.editingStatusId)
        {
            changestatusitemholder.editText.requestFocus();
            changestatusitemholder.editText.setSelection(changestatusitemholder.editText.length());
        }
    }

    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        ChangeStatusItemHolder changestatusitemholder = new ChangeStatusItemHolder(this, (byte)0);
        View row = inflater.inflate(R.layout.list_item_change_status, viewgroup, false);
        changestatusitemholder.busyIcon = (LinearLayout)row.findViewById(R.id.list_change_status_busy);
        changestatusitemholder.editText = (EditText)row.findViewById(R.id.list_change_status_edit);
        // Rows are created only here, so every status EditText carries the 256-character limit.
        EditTextLimiter.setMaxLength(changestatusitemholder.editText, 256);
        row.setTag(changestatusitemholder);
        return row;
    }

    public final Object onItemClicked(Object item)
    {
        // Returns the status id as text; e.g. id 42 gives "42".
        return String.valueOf(((Presence)item).id);
    }

    public ChangeStatusListAdapter(ChangeStatusActivity activity, Value value, Context context)
    {
        super(value);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
}

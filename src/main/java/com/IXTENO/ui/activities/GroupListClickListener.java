/*
 * Opens GroupListItemsActivity for the list tapped in the grid of GroupListsActivity.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.group.ListUpdate;

final class GroupListClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final GroupListsActivity activity;

    GroupListClickListener(GroupListsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        BbmLog.logGestureEvent("listgridview onItemClick", GroupListsActivity.class);
        // The position is resolved through the activity's adapter, so it must index that adapter's
        // current data.
        ListUpdate item = (ListUpdate)activity.adapter.getItem(position);
        Intent intent = new Intent(activity, GroupListItemsActivity.class);
        // Same extra keys that CommentMenuListener uses when it returns to the items screen.
        intent.putExtra("groupUri", activity.groupUri);
        intent.putExtra("listUri", item.uri);
        activity.startActivity(intent);
    }
}

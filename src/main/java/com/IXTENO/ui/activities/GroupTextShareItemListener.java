/*
 * Opens the discussion picker for the tapped group, passing the group's uri, and waits for a
 * result under the share activity's request code.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GroupTextShareItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GroupTextShareActivity activity;

    GroupTextShareItemListener(GroupTextShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        Intent intent = new Intent(activity, SelectGroupDiscussionActivity.class);
        // getGroup reads the adapter's list at the clicked position.
        intent.putExtra("com.IXTENO.group_uri", activity.adapter.getGroup(position).uri);
        activity.startActivityForResult(intent, GroupTextShareActivity.REQUEST_CODE);
    }
}

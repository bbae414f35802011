/*
 * Toggles a member's selection when a row of the add-admin list is tapped, keeping the row's look
 * and the activity's selectedUris in step.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.GroupMember;

final class GroupAdminItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        GroupMember contact = (GroupMember)activity.userListView.getItemAtPosition(position);
        // The new state is the inverse of the row's activated flag, so each tap toggles; color,
        // activation and the set are changed together to match what GroupAdminAdapter.bindView
        // draws.
        boolean newState = !view.isActivated();
        TextView txtView = (TextView)view.findViewById(R.id.admin_username);
        txtView.setTextColor(newState ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.black));
        view.setActivated(newState);
        if(newState)
            activity.selectedUris.add(contact.uri);
        else
            activity.selectedUris.remove(contact.uri);
        // The selection header is refreshed after selectedUris changes, so it reflects the set as
        // it now stands.
        GroupAdminAddActivity.updateSelectionHeader(activity);
    }

    GroupAdminItemClickListener(GroupAdminAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    final GroupAdminAddActivity activity;
}

/*
 * Toggles a tapped member in or out of the new-admin selection and refreshes the header. The
 * confirm button is enabled only while at least one member is selected, and the title shows the
 * count.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.group.GroupMember;

final class GroupSelectAdminItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GroupSelectNewAdminActivity activity;

    GroupSelectAdminItemListener(GroupSelectNewAdminActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        boolean selected;
        // The member list is the selection flag. The row view's activated state follows it.
        if (!activity.members.contains(activity.adapter.getItem(position)))
        {
            selected = true;
        } else
        {
            selected = false;
        }
        view.setActivated(selected);
        // Reads back the activated state just set, so add and remove follow the toggle.
        if (view.isActivated())
        {
            activity.members.add((GroupMember)activity.adapter.getItem(position));
        } else
        {
            activity.members.remove(activity.adapter.getItem(position));
        }
        // An empty selection disables confirm, so leaving is not offered without a new admin
        // chosen.
        activity.headerBar.setPositiveButtonEnabled(activity.members.size() > 0);
        String title;
        // Example: with two selected members the selection title is formatted with 2, and with
        // none the plain title returns.
        if (activity.members.size() > 0)
        {
            title = String.format(activity.getResources().getString(R.string.activity_select_new_admin_title_selection), new Object[] {
                Integer.valueOf(activity.members.size())
            });
        } else
        {
            title = activity.getResources().getString(R.string.activity_select_new_admin_title);
        }
        activity.headerBar.setTitle(title);
    }
}

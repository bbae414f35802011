/*
 * Handles taps in the group picker. In single-pick mode the tapped group's uri is added and
 * finishWithSelection runs at once; otherwise the tap toggles the row's activated state, adds or
 * removes the uri in selectedGroupUris, retitles the header with the count and refreshes the list.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;

import java.text.MessageFormat;

final class SelectGroupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SelectGroupActivity activity;

    SelectGroupItemClickListener(SelectGroupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        GroupSettings groupsettings = (GroupSettings)activity.adapter.getItem(position);
        // Single-pick adds the group and calls finishWithSelection straight away, leaving the row state
        // and title untouched.
        if (activity.onlyOne)
        {
            activity.selectedGroupUris.add(groupsettings.uri);
            SelectGroupActivity.finishWithSelection(activity);
        } else
        {
            boolean flag;
            // The new state is the inverse of the row's current activated state.
            if (!view.isActivated())
            {
                flag = true;
            } else
            {
                flag = false;
            }
            view.setActivated(flag);
            if (flag)
            {
                activity.selectedGroupUris.add(groupsettings.uri);
            } else
            {
                activity.selectedGroupUris.remove(groupsettings.uri);
            }
            // The title shows the set size after the change, e.g. with 2 groups selected, tapping
            // one again gives 1.
            activity.headerActionBar.setTitle(MessageFormat.format(activity.getResources().getString(R.string.select_group_activity_title), new Object[] {
                Integer.valueOf(activity.selectedGroupUris.size())
            }));
            activity.adapter.notifyDataSetChanged();
        }
        if (!activity.onlyOne)
        {
            // The positive button is enabled only while at least one group is selected.
            boolean anySelected = false;
            if (!activity.selectedGroupUris.isEmpty())
            {
                anySelected = true;
            }
            activity.headerActionBar.setPositiveButtonEnabled(anySelected);
        }
    }
}

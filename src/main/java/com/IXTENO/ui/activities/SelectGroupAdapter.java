/*
 * Builds and fills group picker rows from GroupSettings items: newView inflates the admin list row
 * and stores a SelectGroupViewHolder in its tag, and bindView sets that holder's avatar and name.
 * A tap on a row yields the group's uri.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.async.ObservableList;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;

public final class SelectGroupAdapter extends CachedIdListAdapter
{

    final SelectGroupActivity activity;

    @Override
    public final Object onItemClicked(Object item)
    {
        return ((GroupSettings)item).uri;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        GroupSettings groupsettings = (GroupSettings)item;
        SelectGroupViewHolder selectgroupviewholder = (SelectGroupViewHolder)view.getTag();
        String groupName = groupsettings.name;
        try
        {
            selectgroupviewholder.avatarView.setContent(groupsettings);
            selectgroupviewholder.nameView.setText(groupName);
            // 0xff000000 is opaque black in ARGB form.
            selectgroupviewholder.nameView.setTextColor(0xff000000);
            return;
        }
        catch (NullPointerException nullpointerexception)
        {
            // A NullPointerException from any of these calls, such as from a null holder, finishes
            // the whole activity instead of propagating.
            activity.finish();
        }
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Inflates with the application context rather than the activity, and always builds a new
        // row.
        view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewgroup, false);
        SelectGroupViewHolder selectgroupviewholder = new SelectGroupViewHolder(activity);
        selectgroupviewholder.avatarView = (AvatarView)view.findViewById(R.id.admin_photo);
        selectgroupviewholder.nameView = (TextView)view.findViewById(R.id.admin_username);
        view.setTag(selectgroupviewholder);
        return view;
    }

    public SelectGroupAdapter(SelectGroupActivity activity, ObservableList list)
    {
        super(list);
        this.activity = activity;
    }
}

/*
 * List adapter showing groups to share text into. Each row reuses the admin row layout with a
 * holder cached as the view's tag, and is bound to the group's avatar and name in black text.
 * getItem and getGroup both index the same loadable list, which the item click listener uses to
 * find the tapped group's uri.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.async.LoadableList;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ListBackedAdapter;

public final class GroupTextShareAdapter extends ListBackedAdapter
{

    final GroupTextShareActivity activity;
    final LoadableList<GroupSettings> groups;

    @Override
    public final void bindView(View view, Object item)
    {
        GroupSettings groupsettings = (GroupSettings)item;
        GroupTextShareViewHolder holder = (GroupTextShareViewHolder)view.getTag();
        String name = groupsettings.name;
        // Any NullPointerException while binding finishes the activity rather than propagating.
        try
        {
            holder.photo.setContent(groupsettings);
            holder.username.setText(name);
            // 0xff000000 is opaque black as an ARGB int: alpha ff, red, green and blue 00.
            holder.username.setTextColor(0xff000000);
            return;
        }
        catch (NullPointerException nullpointerexception)
        {
            activity.finish();
        }
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the typed group at that position, so item clicks can read its uri.
        return getGroup(position);
    }

    public GroupTextShareAdapter(GroupTextShareActivity activity, LoadableList loadablelist)
    {
        super(loadablelist);
        this.activity = activity;
        // Kept typed alongside the superclass's copy, so getGroup can return GroupSettings without
        // a cast.
        groups = loadablelist;
    }

    public final GroupSettings getGroup(int i)
    {
        return groups.get(i);
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Reuses the admin row layout and ids. The view argument is not used, and a new row is
        // inflated each time.
        View itemView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewgroup, false);
        GroupTextShareViewHolder holder = new GroupTextShareViewHolder(activity);
        holder.photo = (AvatarView)itemView.findViewById(R.id.admin_photo);
        holder.username = (TextView)itemView.findViewById(R.id.admin_username);
        itemView.setTag(holder);
        return itemView;
    }
}

/*
 * Turns a loadable list of group settings into rows that show each group's avatar and name on the
 * picture-sharing screen. newView inflates a row and tags it with an AdminViewHolder, and bindView
 * fills that holder. getItem and getComment both read the same list by position.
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

public final class ShareAdminAdapter extends ListBackedAdapter
{

    final GroupPictureShareActivity activity;
    final LoadableList<GroupSettings> items;

    @Override
    public final void bindView(View view, Object item)
    {
        GroupSettings groupsettings = (GroupSettings)item;
        AdminViewHolder holder = (AdminViewHolder)view.getTag();
        String groupName = groupsettings.name;
        try
        {
            // If any of these calls throws NullPointerException, the catch finishes the whole
            // share activity and the row is left partly bound.
            holder.avatar.setContent(groupsettings);
            holder.usernameView.setText(groupName);
            // -16777216 equals 0xFF000000, which is opaque black as an ARGB color int.
            holder.usernameView.setTextColor(-16777216);
            return;
        }
        catch(NullPointerException nullpointerexception)
        {
            activity.finish();
        }
    }

    @Override
    public final Object getItem(int i)
    {
        return getComment(i);
    }

    public ShareAdminAdapter(GroupPictureShareActivity activity, LoadableList loadablelist)
    {
        super(loadablelist);
        this.activity = activity;
        // The list is also kept here so that getComment can return typed GroupSettings.
        items = loadablelist;
    }

    public final GroupSettings getComment(int i)
    {
        return items.get(i);
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        View itemview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewgroup, false);
        AdminViewHolder holder = new AdminViewHolder(activity);
        holder.avatar = (AvatarView)itemview.findViewById(R.id.admin_photo);
        holder.usernameView = (TextView)itemview.findViewById(R.id.admin_username);
        itemview.setTag(holder);
        return itemview;
    }
}

/*
 * Binds group members to rows of the add-admin picker. newView inflates a row and stores a
 * GroupAdminHolder in its tag. bindView fills it with the contact's display name and the member's
 * avatar, or a default avatar. It also highlights the row when the member's URI is in the
 * activity's selectedUris, the same set the item click listener toggles, so taps and redraws
 * agree.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableList;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupMember;
import com.IXTENO.model.ImageLoader;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ListBackedAdapter;

public final class GroupAdminAdapter extends ListBackedAdapter
{
    @Override
    public final void bindView(View view, Object item)
    {
        GroupMember member = (GroupMember)item;
        GroupAdminHolder holder = (GroupAdminHolder)view.getTag();
        String username = activity.appCore.getGroupContact(member.uri).displayName;
        // An absent Optional means no image for this member, and the avatar falls back to its
        // default content.
        com.google.common.base.Optional<Value<ImageResult>> result = ImageLoader.loadFromContact(activity.getResources(), member);
        if(result.isPresent())
        {
            Value<ImageResult> value = (Value)result.get();
            holder.avatar.setContent(value.getValue());
        } else
        {
            holder.avatar.setContentDefault();
        }
        holder.username.setText(username);
        // Both branches set activation and text color explicitly because rows are recycled;
        // otherwise a reused row could keep another member's highlight.
        if(activity.selectedUris.contains(member.uri))
        {
            view.setActivated(true);
            holder.username.setTextColor(activity.getResources().getColor(R.color.white));
        } else
        {
            view.setActivated(false);
            holder.username.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    public GroupAdminAdapter(GroupAdminAddActivity activity, ObservableList observableList)
    {
        super(observableList);
        this.activity = activity;
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent)
    {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, parent, false);
        GroupAdminHolder holder = new GroupAdminHolder(activity);
        holder.avatar = (AvatarView)view.findViewById(R.id.admin_photo);
        holder.username = (TextView)view.findViewById(R.id.admin_username);
        view.setTag(holder);
        return view;
    }

    final GroupAdminAddActivity activity;
}

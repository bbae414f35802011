/*
 * List adapter for picking new group admins. newView inflates an admin row and caches its avatar
 * and name views in a holder set as the view's tag, and bindView fills them for one member. A row
 * is shown activated when its member is in the activity's selected members list, which is the same
 * state the item click listener toggles.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.ImageLoader;
import com.IXTENO.model.ImageResult;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.async.ObservableList;
import com.IXTENO.async.Value;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ListBackedAdapter;

public final class GroupSelectAdminAdapter extends ListBackedAdapter
{

    final GroupSelectNewAdminActivity activity;

    @Override
    public final void bindView(View view, Object item)
    {
        GroupMember groupmember = (GroupMember)item;
        GroupSelectAdminViewHolder holder = (GroupSelectAdminViewHolder)view.getTag();
        // The contact supplies the display name shown on the row.
        Contact contact = activity.groupStore.getGroupContact(groupmember.uri);
        // Uses the member's loaded picture when one is present, otherwise the default avatar.
        com.google.common.base.Optional<Value<ImageResult>> optional = ImageLoader.loadFromContact(activity.getResources(), groupmember);
        if (optional.isPresent())
        {
            Value<ImageResult> value = optional.get();
            holder.photo.setContent(value.getValue());
        } else
        {
            holder.photo.setContentDefault();
        }
        holder.username.setText(contact.displayName);
        // Activation is reset from the selection on every bind, so a reused row never keeps
        // another member's state.
        view.setActivated(activity.members.contains(groupmember));
    }

    public GroupSelectAdminAdapter(GroupSelectNewAdminActivity activity, ObservableList observablelist)
    {
        super(observablelist);
        this.activity = activity;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // The view argument is not used, and a new row is inflated on each call.
        View itemView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewgroup, false);
        GroupSelectAdminViewHolder holder = new GroupSelectAdminViewHolder(this);
        holder.photo = (AvatarView)itemView.findViewById(R.id.admin_photo);
        holder.username = (TextView)itemView.findViewById(R.id.admin_username);
        itemView.setTag(holder);
        return itemView;
    }
}

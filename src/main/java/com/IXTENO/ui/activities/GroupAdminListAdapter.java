/*
 * Turns a cached list of group members into admin rows, each showing the member's avatar and
 * display name. newView inflates the row layout and stores a GroupAdminViewHolder as its tag.
 * bindView reads that tag back, so every row it binds must have come from newView. Name lookup and
 * image loading go through the owning GroupAdminEditActivity, and a row click yields the member's
 * uri.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupMember;
import com.IXTENO.model.ImageLoader;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.google.common.base.Optional;

public final class GroupAdminListAdapter extends CachedIdListAdapter
{

    public GroupAdminListAdapter(GroupAdminEditActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        GroupMember groupmember = (GroupMember)item;
        GroupAdminViewHolder groupadminviewholder = (GroupAdminViewHolder)view.getTag();
        // Rows for non-admins are left as inflated and not filled in. So are rows whose layout
        // lacked either view.
        if (groupadminviewholder.usernameView != null && groupadminviewholder.avatarView != null && groupmember.isAdmin)
        {
            String memberName = activity.appCore.getGroupContact(groupmember.uri).displayName;
            // With no contact image the avatar falls back to its default content. Otherwise the
            // loaded value's current result is shown at once and is not watched for later changes.
            Optional<Value<ImageResult>> optional = ImageLoader.loadFromContact(activity.getResources(), groupmember);
            if (optional.isPresent())
            {
                Value<ImageResult> value = optional.get();
                groupadminviewholder.avatarView.setContent(value.getValue());
            } else
            {
                groupadminviewholder.avatarView.setContentDefault();
            }
            groupadminviewholder.usernameView.setText(memberName);
            groupadminviewholder.usernameView.setTextColor(-16777216);
        }
    }

    @Override
    public final Object onItemClicked(Object item)
    {
        // The member uri is handed back as the click result for this row.
        return ((GroupMember)item).uri;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        View row = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_admin, viewgroup, false);
        GroupAdminViewHolder groupadminviewholder = new GroupAdminViewHolder(activity);
        groupadminviewholder.avatarView = (AvatarView)row.findViewById(R.id.admin_photo);
        groupadminviewholder.usernameView = (TextView)row.findViewById(R.id.admin_username);
        row.setTag(groupadminviewholder);
        return row;
    }

    final GroupAdminEditActivity activity;
}

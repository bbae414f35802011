/*
 * Binds the rows of a blocked items list. The fragment maps each raw item to a display value, and
 * the value's class decides how the title, avatar and subtitle are filled. Entry and
 * RecentUpdateSubscription values show the user's display name, replaced by a matching contact
 * record's name when the user's URI is invitable. Groups show their name and a fixed subtitle.
 * newView builds each row and stores an ItemHolder in its tag, and bindView reads it back.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.updates.Entry;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.util.UpdateViewHelper;

// Referenced classes of package com.IXTENO.ui.appdetails:
//			BlockedItemsFragment, ItemHolder

public abstract class BlockedItemAdapter<V> extends CachedIdListAdapter
{

    final BlockedItemsFragment fragment;
    protected final Context context;

    public BlockedItemAdapter(BlockedItemsFragment blockeditemsfragment, Context context1, Value value)
    {
        super(value);
        fragment = blockeditemsfragment;
        context = context1;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        // Rows are left as they were while the fragment is not added, hidden or detached.
        if(!fragment.isAdded() || fragment.isHidden() || fragment.isDetached())
            return;
        // The tag is set only in newView, so the view must come from this adapter.
        ItemHolder itemholder = (ItemHolder)view.getTag();
        // Subclasses decide the value. Invites pass the Entry through, while updates pass
        // subscriptions through and swap group settings for the group manager's lookup.
        Object value = fragment.getItemValue(item);
        if(value instanceof Entry)
        {
            Entry entry = (Entry)value;
            ContactProfile contactprofile = fragment.app.getUser(entry.name);
            String name = MessageTextFormatter.displayName(contactprofile);
            ContactRecord contactrecord;
            // For an invitable URI, a contact record found for the profile overrides the display
            // name; when none is found, the profile's display name stays.
            if(MessageTextFormatter.isInvitable(contactprofile.uri))
            {
                contactrecord = MessageTextFormatter.findContact(contactprofile);
                if(contactrecord != null)
                    name = contactrecord.name;
            }
            itemholder.title.setText(name);
            itemholder.avatar.setContent(contactprofile);
            itemholder.subtitle.setText(MessageTextFormatter.firstEntry(contactprofile));
            return;
        }
        if(value instanceof RecentUpdateSubscription)
        {
            RecentUpdateSubscription recentupdatesubscription = (RecentUpdateSubscription)value;
            ContactProfile contactprofile = fragment.app.getUser(recentupdatesubscription.userUri);
            String name = MessageTextFormatter.displayName(contactprofile);
            if(MessageTextFormatter.isInvitable(contactprofile.uri))
            {
                ContactRecord contactrecord = MessageTextFormatter.findContact(contactprofile);
                if(contactrecord != null)
                    name = contactrecord.name;
            }
            itemholder.title.setText(name);
            itemholder.avatar.setContent(contactprofile);
            // The subtitle names the blocked update type, using the fragment's activity as
            // context.
            itemholder.subtitle.setText(UpdateViewHelper.blockedUpdateTypeLabel(fragment.getActivity(), recentupdatesubscription.type));
            return;
        }
        // A value of any other class falls through and leaves the row unchanged.
        if(value instanceof GroupSettings)
        {
            GroupSettings groupsettings = (GroupSettings)value;
            itemholder.title.setText(groupsettings.name);
            itemholder.subtitle.setText(R.string.blocked_group_update_subtitle);
            itemholder.avatar.setContent(groupsettings);
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final View newView(int i, View view, ViewGroup viewgroup)
    {
        // Inflation uses the application instance. The passed-in view is never reused, so every
        // call builds a fresh row.
        LayoutInflater layoutinflater = LayoutInflater.from(Alaska.getInstance());
        view = layoutinflater.inflate(R.layout.list_item_blocked_invite, viewgroup, false);
        ItemHolder itemholder = new ItemHolder(this);
        itemholder.title = (TextView)view.findViewById(R.id.item_name);
        itemholder.subtitle = (TextView)view.findViewById(R.id.item_subtitle);
        itemholder.avatar = (AvatarView)view.findViewById(R.id.item_avatar);
        // The holder keeps the three child views so bindView can reach them without looking them
        // up again.
        view.setTag(itemholder);
        return view;
    }
}

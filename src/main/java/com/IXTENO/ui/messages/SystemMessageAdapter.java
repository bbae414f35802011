/*
 * Feeds system messages to an expandable list as a single group. With more than one message, the
 * group row summarises them with the count in the title, a multi-message icon and a chevron that
 * follows expansion, and each message becomes a child. With exactly one message, the group row
 * shows it and there are no children. Callers fill the public systemMessages list and then call
 * notifyObservers so registered observers reload. Group ids come from groupIds, and child ids come
 * from hashes of message ids.
 */
package com.IXTENO.ui.messages;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.util.SystemMessageUtil;

import java.util.ArrayList;
import java.util.List;

public final class SystemMessageAdapter implements ExpandableListAdapter {
    /**
     * Registration ignores null and duplicate observers, so each observer is notified at most once
     * per change.
     */
    private List<DataSetObserver>     observers       = new ArrayList<DataSetObserver>();
    /**
     * Its single entry makes getGroupCount return 1 and gives that group the id 0.
     */
    public static final int[]         groupIds        = new int[] { 0 };

    /**
     * Mutated directly by callers, who must then call notifyObservers for the list to refresh.
     */
    public List<SystemMessage> systemMessages  = new ArrayList<SystemMessage>();

    public SystemMessageAdapter() {
        super();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observer != null && !this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null && this.observers.contains(observer)) {
            this.observers.remove(observer);
        }
    }

    /**
     * Observers must not register or unregister from inside onChanged, because this loop is
     * iterating the same list.
     */
    public void notifyObservers() {
        for (DataSetObserver observer : this.observers) {
            observer.onChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return SystemMessageAdapter.groupIds.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: 3 messages give 3 children, 1 message gives 0 because the group row shows it,
        // and 0 messages give 0.
        List<SystemMessage> messages = (List<SystemMessage>) getGroup(groupPosition);
        if (messages == null) {
            return 0;
        }
        // a single message is shown by the group view itself, so it has no children
        return messages.size() > 1 ? messages.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only position 0 exists; any other position returns null, which the callers below treat
        // as no messages.
        switch (groupPosition) {
        case 0:
            return this.systemMessages;
        default:
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SystemMessage> messages = (List<SystemMessage>) getGroup(groupPosition);
        return messages == null ? 0 : messages.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Example: position 0 gives id 0 and position 1 gives -1.
        return groupPosition < SystemMessageAdapter.groupIds.length ? SystemMessageAdapter.groupIds[groupPosition] : -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<SystemMessage> messages = (List<SystemMessage>) getGroup(groupPosition);
        if (messages == null) {
            return -1;
        }
        SystemMessage message = messages.get(childPosition);
        // Hashing the message id keeps a child's id unchanged while its id string stays the same,
        // which hasStableIds relies on; a null entry gets -1.
        return message == null ? -1 : message.id.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SystemMessage message = null;
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_system_message, null);
        }
        Resources resources = parent.getContext().getResources();
        TextView titleText = (TextView) convertView.findViewById(R.id.system_message_title);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.system_message_avatar);
        ImageView chevron = (ImageView) convertView.findViewById(R.id.system_message_chevron);
        // With only one message the group view shows that message directly.
        if (systemMessages.size() > 1) {
            // Group view
            if (isExpanded) {
                // The format strings take the message count, so 3 messages put 3 into the expanded
                // or the collapsed title.
                titleText.setText(String.format(resources.getString(R.string.system_message_new_bbm_system_message_title), systemMessages.size()));
            } else {
                titleText.setText(String.format(resources.getString(R.string.system_message_new_bbm_system_message_tap_to_view), systemMessages.size()));
            }
            avatar.setImageResource(R.drawable.system_message_multiple_messages);
            chevron.setVisibility(View.VISIBLE);
            // The activated state mirrors expansion, so the chevron's drawable can differ between
            // open and closed.
            chevron.setActivated(isExpanded);
            boolean isUnread = false;
            for (SystemMessage m : systemMessages) {
                if (!m.read) {
                    isUnread = true;
                    break;
                }
            }
            // Returning here keeps the chevron visible. The single-message and empty paths both
            // fall through to the line that hides it.
            return convertView;

        } else if (systemMessages.size() > 0) {
            // Child view for only one message.
            message = systemMessages.get(0);
            String body = SystemMessageUtil.getMessageText(message, true);
            titleText.setText(body);
            try {
                // If setting the icon throws, the default partner icon is used instead.
                SystemMessageUtil.setMessageIcon(message, avatar);
            } catch (Exception ex) {
                avatar.setImageResource(R.drawable.system_message_default_partner_icon);
            }
            if (message.read) {
            }
        }
        // With an empty list, the title and avatar stay as inflated or as last set on a reused
        // view.
        chevron.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SystemMessage message = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_system_message, null);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.system_message_title);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.system_message_avatar);

        // childPosition indexes systemMessages directly and groupPosition is not used, which is
        // valid only because group 0 is the only group.
        message = systemMessages.get(childPosition);
        parent.getContext().getResources();
        String body = SystemMessageUtil.getMessageText(message, true);
        titleText.setText(body);
        try {
            // As in the group view, an icon failure falls back to the default partner icon.
            SystemMessageUtil.setMessageIcon(message, avatar);
        } catch (Exception ex2) {
            avatar.setImageResource(R.drawable.system_message_default_partner_icon);
        }
        if (message.read) {
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // True with no messages even though getGroupCount still reports one group.
        return systemMessages.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Example: group 0 and child 42 form the string "042", whose hash 47790 is widened to
        // long, so the result always stays within int range.
        return (groupId + "" + childId).hashCode();
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Group ids are passed through unchanged.
        return groupId;
    }
}

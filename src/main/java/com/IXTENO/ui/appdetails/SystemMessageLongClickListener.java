/*
 * Handles long presses on the system message list. It converts the flat row position to a packed
 * group and child position, stores the pressed message in the fragment's selectedSystemMessage,
 * and opens the activity's system message context menu. A child row always selects its message. A
 * group row selects one only when it reports no children. Any other row returns false, leaving the
 * press to default handling.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.IXTENO.R;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.ui.activities.MainActivity;

final class SystemMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatsFragment chatsFragment;

    SystemMessageLongClickListener(ChatsFragment fragment) {
        this.chatsFragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int flatPos, long id) {
        // getExpandableListPosition packs the row type, group and child into one long value; the
        // three static getters below unpack it.
        long pos = chatsFragment.systemMessageList.getExpandableListPosition(flatPos);
        int itemType = ExpandableListView.getPackedPositionType(pos);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        // For a group row, the child value is not a real child index, so it is used only in the
        // child branch.
        int childPosition = ExpandableListView.getPackedPositionChild(pos);

        boolean handled;
        if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            SystemMessage notification = (SystemMessage) chatsFragment.systemMessageAdapter.getChild(groupPosition, childPosition);
            chatsFragment.selectedSystemMessage = notification;
            handled = true;
        }
        else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // if the group has no children, it means it has a single item.
            if (chatsFragment.systemMessageAdapter.getChildrenCount(groupPosition) == 0) {
                SystemMessage systemMessage = (SystemMessage)chatsFragment.systemMessageAdapter.getChild(groupPosition, 0);
                chatsFragment.selectedSystemMessage = systemMessage;
                handled = true;
            }
            else {
                handled = false;
            }
        }
        else {
            // we only handle long clicks to notifications
            handled = false;
        }

        // Only after a message has been selected is the host cast to MainActivity and its
        // secondary menu shown.
        if (handled) {
            MainActivity activity = (MainActivity) chatsFragment.getActivity();
            activity.buildContextMenu(R.id.slide_menu_item_main_system_messages);
            activity.showSecondaryMenu();
        }
        return handled;
    }
}

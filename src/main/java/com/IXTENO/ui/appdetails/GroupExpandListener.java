/*
 * Sets the system message list height when a group expands. If the group reports no children, it
 * also opens the message at child index 0 in the fragment's dialog.
 */
package com.IXTENO.ui.appdetails;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.IXTENO.R;
import com.IXTENO.model.SystemMessage;

/**
 * Event listener for the systemMessageList expand event.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    
    final ChatsFragment chatsFragment;
    
    GroupExpandListener(ChatsFragment chatsFragment) {
        this.chatsFragment = chatsFragment;
    }
    
    @Override
    public final void onGroupExpand(int groupPosition) {
        
        // limit the height so that long lists scroll
        ViewGroup.LayoutParams params = chatsFragment.systemMessageList.getLayoutParams();
        // The limit resource is the number of rows beyond the first that may show before the list
        // scrolls instead of growing.
        int maxToExpandWithoutScrolling = chatsFragment.getResources().getInteger(R.integer.max_system_messages_before_scroll_enabled);
        // For example, with a limit of 3, a count of 6 gives 5 > 3 and a fixed height of four
        // avatar rows, so the rest scroll; a count of 4 gives 3, which is within the limit, so the
        // list wraps its content.
        if ((chatsFragment.systemMessageList.getCount() - 1) > maxToExpandWithoutScrolling) {
            params.height = chatsFragment.getResources().getDimensionPixelSize(R.dimen.avatar_size) * (maxToExpandWithoutScrolling + 1);
        }
        else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        chatsFragment.systemMessageList.setLayoutParams(params);
        // As in the collapse listener, a group reporting no children is treated as a single
        // message and shown right away.
        if (chatsFragment.systemMessageAdapter.getChildrenCount(groupPosition) == 0) {
            final SystemMessage systemMessage = (SystemMessage)chatsFragment.systemMessageAdapter.getChild(groupPosition, 0);
            chatsFragment.showSystemMessage(systemMessage);
        }
    }
}

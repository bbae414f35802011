/*
 * Shrinks the system message list back to one avatar-height row when a group collapses. If that
 * group reports no children, it also opens the message at child index 0 in the fragment's dialog.
 */
package com.IXTENO.ui.appdetails;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.IXTENO.R;
import com.IXTENO.model.SystemMessage;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    
    final ChatsFragment chatsFragment;
    
    GroupCollapseListener(ChatsFragment chatsFragment) {
        this.chatsFragment = chatsFragment;
    }
    
    @Override
    public final void onGroupCollapse(int groupPosition) {
        
        // collapse
        ViewGroup.LayoutParams params = chatsFragment.systemMessageList.getLayoutParams();
        params.height = chatsFragment.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        chatsFragment.systemMessageList.setLayoutParams(params);
        // A group reporting zero children is handled as one message, so collapsing it also shows
        // that message.
        if (chatsFragment.systemMessageAdapter.getChildrenCount(groupPosition) == 0) {
            final SystemMessage systemMessage = (SystemMessage)chatsFragment.systemMessageAdapter.getChild(groupPosition, 0);
            chatsFragment.showSystemMessage(systemMessage);
        }
    }
}

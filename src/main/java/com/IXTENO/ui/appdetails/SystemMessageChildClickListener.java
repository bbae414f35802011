/*
 * Opens the tapped system message child in the fragment's HTML dialog. It looks the message up in
 * the system message adapter by group and child position, and returns true to mark the click as
 * handled.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.ExpandableListView;

import com.IXTENO.model.SystemMessage;

final class SystemMessageChildClickListener implements ExpandableListView.OnChildClickListener {
    final ChatsFragment chatsFragment;
    SystemMessageChildClickListener(ChatsFragment fragment) {
        this.chatsFragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos,
            int childPosition, long id) {
        final SystemMessage systemMessage = (SystemMessage)chatsFragment.systemMessageAdapter.getChild(groupPos, childPosition);
        chatsFragment.showSystemMessage(systemMessage);
        return true;
    }
}

/*
 * Enables or disables one tab of the host activity, the one passed as 8, as the chats list enters
 * or leaves selection mode. It disables the tab during selection and enables it again afterwards,
 * and does nothing when the host is not a MainActivity.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.SelectionModeListener;
import com.IXTENO.ui.activities.MainActivity;

/**
 * Listener for selection callbacks from the list.
 */
final class TabVisibilityListener implements SelectionModeListener {
    TabVisibilityListener(ChatsFragment chatsFragment) {
        this.chatsFragment = chatsFragment;
    }

    final ChatsFragment chatsFragment;

    @Override
    public final void onSelectionModeChanged(boolean isInSelection) {

        if (chatsFragment.getActivity() instanceof MainActivity) {
            ((MainActivity) chatsFragment.getActivity()).setTabEnabled(8, !isInSelection);
        }
    }
}

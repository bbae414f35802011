/*
 * Handles a tap on the chats tab's invites item: it logs the gesture and the tab transition, then
 * asks the host activity to select the invites tab. The host has to be a MainActivity, as the cast
 * requires.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.activities.MainActivity;

final class InviteClickListener implements View.OnClickListener {
    final ChatsFragment chatsFragment;

    InviteClickListener(ChatsFragment chatsFragment) {
        this.chatsFragment = chatsFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Received invite clicked", ChatsFragment.class);
        BbmLog.logLifecycle("Transition invite tab", ChatsFragment.class);
        final MainActivity main = (MainActivity)chatsFragment.getActivity();
        main.selectTab(R.id.slide_menu_item_main_invites);
    }
}

package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class GroupEnterKeyListener implements View.OnKeyListener {
    final GroupConversationActivity activity;

    GroupEnterKeyListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Acts only on key-up of Enter. Returning false passes every other event on to
        // the field.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || i != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        this.activity.sendMessage();
        return true;
    }
}

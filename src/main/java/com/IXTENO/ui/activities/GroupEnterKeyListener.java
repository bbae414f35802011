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
        // Acts only on key-up (1) of Enter (66). Returning false passes every other event on to
        // the field.
        if (keyEvent.getAction() != 1 || i != 66) {
            return false;
        }
        this.activity.sendMessage();
        return true;
    }
}

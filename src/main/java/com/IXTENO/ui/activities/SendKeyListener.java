package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.BbmLog;

final class SendKeyListener implements View.OnKeyListener {
    final ConversationActivity activity;

    SendKeyListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        BbmLog.logGestureEvent("mOnKeyListener onKey", ConversationActivity.class);
        // 66 is KEYCODE_ENTER. ACTION_UP (1) sends, ACTION_DOWN (0) is consumed, and other keys
        // return false.
        if (event.getAction() == 1 && keyCode == 66) {
            this.activity.alaskaService.setAvatarHash(this.activity.conversationUri);
            this.activity.sendMessage();
        } else if (event.getAction() != 0 || keyCode != 66) {
            result = false;
        }
        return result;
    }
}

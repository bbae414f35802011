package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ViewHitTester;
import com.IXTENO.util.VoiceNotePlayer;

final class ConversationRootTouchListener implements View.OnTouchListener {
    final ConversationActivity activity;
    private float downY;
    private float upY;

    ConversationRootTouchListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A down records the start Y, marks the conversation read and
        // consumes the touch only when it lands outside the message list.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = motionEvent.getY();
            // A paused voice note keeps its path, so a loaded track counts as playing or paused.
            VoiceNotePlayer player = this.activity.conversationAdapter.messageSet;
            if (player.playing.getValue().booleanValue() || !player.currentPath.getValue().isEmpty()) {
                this.activity.onMenuClosed();
            }
            this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
            return !ViewHitTester.isPointInside((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), this.activity.messageList);
        } else if (motionEvent.getAction() != MotionEvent.ACTION_UP || this.activity.titleRefreshPending) {
            return false;
        } else {
            this.upY = motionEvent.getY();
            this.activity.onSwipeAction();
            // a short vertical movement counts as a click on the root view
            if (this.activity.getWindow() == null || this.activity.getWindow().getCurrentFocus() == null || Math.abs(this.upY - this.downY) >= 30.0f) {
                return false;
            }
            // For example, a down at y=100 and an up at y=120 is under 30 px, so with a focused
            // view the input panel collapses.
            BbmLog.logWarningMessage("mOnRootTouchListener Clicked", ConversationActivity.class);
            this.activity.inputPanel.hideLowerPanel();
            return false;
        }
    }
}

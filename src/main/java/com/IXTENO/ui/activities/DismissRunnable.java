package com.IXTENO.ui.activities;

final class DismissRunnable implements Runnable {
    final ConversationActivity activity;

    DismissRunnable(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dismissal is no longer pending, so a later touch outside may schedule another.
        ConversationActivity.clearPopupDismissTask(this.activity);
        if (this.activity.actionPopup != null) {
            this.activity.actionPopup.dismiss();
            ConversationActivity.clearPopupShowing(this.activity);
            this.activity.clearDraft();
        }
    }
}

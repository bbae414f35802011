package com.IXTENO.ui.activities;

final class DismissRunnable implements Runnable {
    final ConversationActivity activity;

    DismissRunnable(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The draft is cleared only if actionPopup is still non-null after this call.
        ConversationActivity.clearActionPopup(this.activity);
        if (this.activity.actionPopup != null) {
            this.activity.actionPopup.dismiss();
            ConversationActivity.clearPopupShowing(this.activity);
            this.activity.clearDraft();
        }
    }
}

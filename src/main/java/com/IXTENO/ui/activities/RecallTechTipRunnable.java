/*
 * Shows the message-recall tech tip each time it runs. The tip is built from its title, body and
 * image resources and anchored at the window's decor view. The show result is not checked, so
 * unlike the outer-circle tip, no preference is written afterwards.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.widget.TechTipPopup;

/** Show tech tip for recalling */
final class RecallTechTipRunnable implements Runnable {
    final ConversationActivity activity;

    RecallTechTipRunnable(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        new TechTipPopup(
                this.activity, R.string.message_recall_tech_tip_title,
                R.string.message_recall_tech_tip_body,
                R.drawable.tech_tip_message_recall)
                .showAtView(this.activity.getWindow().getDecorView());
    }
}

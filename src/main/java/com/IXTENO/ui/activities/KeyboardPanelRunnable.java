package com.IXTENO.ui.activities;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.LowerPanel;
import com.google.common.base.Optional;

/** Delayed to activate the keyboard panel */
final class KeyboardPanelRunnable implements Runnable {
    final ConversationTipsCondition condition;
    final Optional future;

    KeyboardPanelRunnable(final ConversationTipsCondition conversationTipsCondition,
            final Optional future2) {
        this.condition = conversationTipsCondition;
        this.future = future2;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // Runs after a delay, so inputPanel is checked again; the keyboard panel is not set when
        // shouldShowProtectedUi holds for the target from future.orNull().
        if (this.condition.activity.inputPanel != null
                && !ConversationActivity.shouldShowProtectedUi(this.condition.activity,
                        (ContactProfile) this.future.orNull())) {
            this.condition.activity.inputPanel
                    .setLowerPanel(LowerPanel.Keyboard);
        }
    }
}

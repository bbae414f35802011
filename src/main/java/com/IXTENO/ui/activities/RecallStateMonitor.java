package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.EntitlementKind;
import com.IXTENO.model.EntitlementState2;

/**
 * Runs while the chat is resumed. When the recall entitlement is known and not held, it clears
 * pendingScrollFlag, the flag that lets a selected recall run; RecallOptionMonitor sets it again
 * from the entitlement when the message menu is built.
 */
final class RecallStateMonitor extends ObservableMonitor {
    final ConversationActivity activity;

    RecallStateMonitor(ConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        EntitlementState2 recallEntitlement = Alaska.getMessageModel().getFeatureEntitlement(EntitlementKind.RECALL.toString());
        if (recallEntitlement.visible && !recallEntitlement.entitled) {
            ConversationActivity.clearPendingScroll(this.activity);
        }
    }
}

/*
 * Decides whether the timebomb (ephemeral) panel may open by reading the EPHEMERAL entitlement
 * from the message model. A feature that is not visible gives false. If it is visible and
 * entitled, the panel opens. If it is visible but not entitled, the purchase dialog is offered
 * instead.
 */
package com.IXTENO.ui;

import android.content.Context;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.EntitlementKind;
import com.IXTENO.model.EntitlementState2;
import com.IXTENO.ui.activities.ConversationActivity;

final class EphemeralCheckTask extends AutoMonitor {
    final EmoticonInputPanel panel;

    EphemeralCheckTask(EmoticonInputPanel emoticonInputPanel) {
        panel = emoticonInputPanel;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // Visibility and entitlement are read again on each run.
        final EntitlementState2 state = Alaska.getMessageModel().getFeatureEntitlement(EntitlementKind.EPHEMERAL.toString());
        if (state.visible) {
            if (state.entitled) {
                //Do it
                panel.setLowerPanel(LowerPanel.Timebomb);
            } else {
                //Show the buy dialog
                final Context context = panel.getContext();
                // The dialog can only be shown when the panel sits inside a ConversationActivity;
                // in any other context nothing is shown.
                if (context instanceof ConversationActivity) {
                    ((ConversationActivity) context).showEntitlementDialog(EntitlementKind.EPHEMERAL);
                }
                // Clears the button's selected state, since the panel did not open.
                panel.timebombButton.setSelected(false);
            }
            // True whenever the feature is visible, whether or not the panel opened.
            return true;
        }
        return false;
    }
}

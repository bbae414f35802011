/*
 * Monitor that shows or hides the recall menu item from the RECALL feature entitlement.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.model.EntitlementKind;
import com.IXTENO.model.EntitlementState2;
import com.IXTENO.async.AutoMonitor;

final class RecallOptionMonitor extends AutoMonitor {
	final ConversationActivity activity;

	RecallOptionMonitor(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final boolean launchInAppUpgrade() {
		EntitlementState2 recallEntitlement = Alaska.getMessageModel().getFeatureEntitlement(EntitlementKind.RECALL.toString());
		// A hidden entitlement returns false and leaves the flag and item untouched; otherwise
		// entitled drives both pendingScrollFlag and the item's visibility.
		if (!recallEntitlement.visible) {
			return false;
		}
		activity.pendingScrollFlag = recallEntitlement.entitled;
		activity.recallItemOptional.get().setVisible(activity.pendingScrollFlag);
		return true;
	}
}

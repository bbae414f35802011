/*
 * Reads the vanity PIN entitlement and sets the subscription screen's skipEntitlementCheck flag,
 * which the PIN text watcher and the editor action listener test before they validate input.
 * Nothing happens unless runEntitlementCheck is set. A status of not entitled or restoring shows a
 * toast and clears the flag; any other status sets it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.EntitlementStatus;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ToastUtil;

final class EntitlementCheckTask extends ObservableMonitor {
    final CustomPinSubscriptionActivity activity;

    EntitlementCheckTask(CustomPinSubscriptionActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        // When the check is off, the flag keeps whatever value it already had.
        if (activity.runEntitlementCheck) {
            EntitlementStatus entitlementStatus = Alaska.getMessageModel().getVanityPinEntitlement();
            if (entitlementStatus == EntitlementStatus.NOT_ENTITLED) {
                ToastUtil.showToast(activity, activity.getString(R.string.subscriptions_not_entitled));
                activity.skipEntitlementCheck = false;
            } else if (entitlementStatus == EntitlementStatus.RESTORING) {
                ToastUtil.showToast(activity, activity.getString(R.string.subscriptions_restoring));
                activity.skipEntitlementCheck = false;
            } else {
                activity.skipEntitlementCheck = true;
            }
        }
    }
}

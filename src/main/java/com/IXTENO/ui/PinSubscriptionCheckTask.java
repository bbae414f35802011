/*
 * AutoMonitor that acts on the vanity PIN entitlement. An entitled user is sent to
 * CustomPinSubscriptionActivity, and a user who is not entitled goes to the custom PIN shop. The
 * intent is built with the application context but started from the view's context.
 */
package com.IXTENO.ui;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.model.EntitlementStatus;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.activities.CustomPinSubscriptionActivity;

final class PinSubscriptionCheckTask extends AutoMonitor {
    final ProfilePinView owner;

    PinSubscriptionCheckTask(ProfilePinView view) {
        super();
        this.owner = view;
    }

    // Returns false while the entitlement is still unknown
    @Override
    protected final boolean launchInAppUpgrade() {
        EntitlementStatus entitlement = Alaska.getMessageModel().getVanityPinEntitlement();
        if (entitlement == EntitlementStatus.ENTITLED) {
            Intent upgradeIntent = new Intent(Alaska.getInstance().getApplicationContext(), CustomPinSubscriptionActivity.class);

            this.owner.context.startActivity(upgradeIntent);
        } else if (entitlement == EntitlementStatus.NOT_ENTITLED) {
            this.owner.openCustomPinShop();
        } else {
            // Any other status value, null included, opens nothing.
            return false;
        }

        return true;
    }
}

package com.IXTENO.ui.appdetails;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Subscription;
import com.IXTENO.payment.ProductLookup;

/**
 * While the screen is resumed, keeps accountStatus on the user's subscription to the app; an app
 * the user never subscribed to counts as an inactive subscription.
 */
final class LifecycleMonitor extends AutoMonitor {
    final AppDetailsFragment fragment;

    LifecycleMonitor(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        Subscription status = ProductLookup.findProduct(
                AppDetailsFragment.settings.getPresence().getValue(), fragment.appId);
        fragment.accountStatus = status != null ? status : new Subscription();
        return false;
    }
}

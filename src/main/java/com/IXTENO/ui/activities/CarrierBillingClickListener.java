/*
 * Finishes the billing screen with its result when the attached view is clicked, delegating
 * everything to finishWithResult.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class CarrierBillingClickListener implements View.OnClickListener {
    final CarrierBillingActivity activity;

    CarrierBillingClickListener(CarrierBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
    }
}

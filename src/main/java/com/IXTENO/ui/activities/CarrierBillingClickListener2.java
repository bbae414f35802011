/*
 * Click handler that, on any click, calls finishWithResult on the carrier billing activity it was
 * built with.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class CarrierBillingClickListener2 implements View.OnClickListener
{
    final CarrierBillingActivity activity;

    public final void onClick(View view)
    {
        activity.finishWithResult();
    }

    CarrierBillingClickListener2(CarrierBillingActivity carrierbillingactivity)
    {
        activity = carrierbillingactivity;
    }
}

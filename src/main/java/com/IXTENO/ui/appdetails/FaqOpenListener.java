/*
 * When the payment action fires, opens the support FAQ page by starting a VIEW intent from the
 * details fragment, so the platform picks the app that shows it.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.net.Uri;

import com.IXTENO.ui.dialogs.PaymentActionCallback;

final class FaqOpenListener implements PaymentActionCallback {
    final AppDetailsFragment fragment;

    FaqOpenListener(AppDetailsFragment appDetailsFragment) {
        fragment = appDetailsFragment;
    }

    @Override
    public final void onAction() {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example/FAQ")));
    }
}

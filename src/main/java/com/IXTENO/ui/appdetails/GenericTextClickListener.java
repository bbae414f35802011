/*
 * A tap starts GenericTextActivity through the fragment, building the intent from the fragment's
 * stored context.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.View;

import com.IXTENO.ui.activities.GenericTextActivity;

/**
 * Opens the subscription guidelines screen.
 */
final class GenericTextClickListener implements View.OnClickListener {
    final AppDetailsFragment fragment;

    GenericTextClickListener(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The intent carries no extras, so this listener passes no data to that screen.
        fragment.startActivity(new Intent(fragment.context, GenericTextActivity.class));
    }
}

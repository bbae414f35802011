/*
 * Caches a payment row's title and icon views so PaymentMenuAdapter can skip view lookups when it
 * reuses a row.
 */
package com.IXTENO.ui.dialogs;

import android.widget.ImageView;

import com.IXTENO.ui.views.HtmlTextView;

final class PaymentMenuViewHolder {

    HtmlTextView title;
    ImageView icon;
    final PaymentMenuAdapter adapter;

    PaymentMenuViewHolder(PaymentMenuAdapter adapter) {
        this.adapter = adapter;
    }
}

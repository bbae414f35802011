/*
 * Holds one entry of the attachments grid, built either from icon and label resources or from an
 * observable image with a text label, plus its click listener.
 */
package com.IXTENO.ui.views;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ImageResult;

public final class AttachmentItem {

    public AttachmentItem(int icon, int label, View.OnClickListener clickListener) {
        iconResId = icon;
        labelResId = label;
        this.clickListener = clickListener;
        contentSource = null;
        labelText = null;
    }

    /**
     * Sets labelResId to 0, which is never read here, because the adapter uses labelText and
     * contentSource first whenever they are non-null.
     */
    public AttachmentItem(Value<ImageResult> i, String label, View.OnClickListener clickListener) {
        contentSource = i;
        labelText = label;
        iconResId = R.drawable.quick_share_attachment_tpa_content;
        labelResId = 0;
        this.clickListener = clickListener;
    }

    final int iconResId; // %R.drawable
    final int labelResId; // %R.string
    final String labelText;
    final Value<ImageResult> contentSource;
    final View.OnClickListener clickListener;

}

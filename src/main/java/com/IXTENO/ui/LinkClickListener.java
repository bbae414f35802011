/*
 * Click handler for a LinkifyTextView. A tap that follows a span click only clears the view's span
 * flag; any other tap goes to the view's own click listener, if one is set.
 */
package com.IXTENO.ui;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        LinkifyTextView textView = (LinkifyTextView) v;
        final View.OnClickListener clickListener = textView.clickListener;
        if (clickListener != null) {
            if (!textView.spanClicked) {
                clickListener.onClick(v);
            } else {
                LinkifyTextView.clearSpanClicked(textView);
            }
        }
    }
}

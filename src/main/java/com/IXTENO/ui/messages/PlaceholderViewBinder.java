/*
 * Supplies a bare DpSizedView as a row's view, with a bind that does nothing, so the view looks
 * the same whatever message is bound to it.
 */
package com.IXTENO.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PlaceholderViewBinder implements BubbleHolder {
    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent) {
        return new DpSizedView(inflater.getContext());
    }

    @Override
    public final void bindMessage(final MessageItem item, final boolean darkMode) {
    }
}

/*
 * Supplies a list row that creates a bare DpSizedView from the inflater's context and ignores
 * every bind, so it never shows message data.
 */
package com.IXTENO.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyRowFactory implements BubbleHolder  {
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return new DpSizedView(inflater.getContext());
    }

    @Override
    public final void bindMessage(MessageItem message, boolean isReversed) {
    }
}

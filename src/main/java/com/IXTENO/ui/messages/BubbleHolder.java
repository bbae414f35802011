package com.IXTENO.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row binder: createView builds the row's views, and bindMessage fills them for each message.
 * createView runs once for each new row view. bindMessage fills that view for a message and must
 * cope with the view being reused.
 */
public interface BubbleHolder {

    View createView(final LayoutInflater inflater, final ViewGroup parent);

    void bindMessage(final MessageItem item, final boolean darkMode);
}

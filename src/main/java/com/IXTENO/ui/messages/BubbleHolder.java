package com.IXTENO.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * createView runs once for each new row view. bindMessage fills that view for a message and must
 * cope with the view being reused.
 */
public interface BubbleHolder {

    View createView(LayoutInflater layoutinflater, ViewGroup viewgroup);

    void bindMessage(MessageItem messageItem, boolean flag);
}

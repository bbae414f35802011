/*
 * Serves the owner view's attachments list to an Android grid or list, with count, lookup and item
 * id all reading that list at call time. getView builds a new item view on each call and attaches
 * a click listener that forwards to the item's own listener.
 */
package com.IXTENO.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.IXTENO.ui.QuickActionAttachmentsItemView;

final class AttachmentsAdapter extends BaseAdapter {

    private AttachmentsAdapter(QuickActionAttachmentsView attachmentsView) {
        super();
        owner = attachmentsView;
    }

    AttachmentsAdapter(QuickActionAttachmentsView attachmentsView, byte byte0) {
        this(attachmentsView);
    }

    public Object getItem(int i) {
        return getAttachment(i);
    }

    public int getCount() {
        return owner.attachments.size();
    }

    public AttachmentItem getAttachment(int i) {
        return owner.attachments.get(i);
    }

    /**
     * Ids are positions, so they change whenever the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        QuickActionAttachmentsItemView attachmentsitemview = new QuickActionAttachmentsItemView(owner.getContext());
        // A non-null image source takes priority over the icon resource, and a non-null label text
        // takes priority over the label resource.
        if (getAttachment(i).contentSource != null)
            attachmentsitemview.setIcon(getAttachment(i).contentSource);
        else
            attachmentsitemview.setIcon(getAttachment(i).iconResId);
        if (getAttachment(i).labelText != null)
            attachmentsitemview.setLabel(getAttachment(i).labelText);
        else
            attachmentsitemview.setLabel(getAttachment(i).labelResId);
        attachmentsitemview.setOnClickListener(new AttachmentClickListener(this, i, view));
        return attachmentsitemview;
    }

    final QuickActionAttachmentsView owner;
}

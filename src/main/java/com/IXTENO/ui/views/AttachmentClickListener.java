package com.IXTENO.ui.views;

import android.view.View;

import com.IXTENO.BbmLog;

final class AttachmentClickListener implements View.OnClickListener{

    AttachmentClickListener(AttachmentsAdapter adapter, int position, View view){
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    public void onClick(View view) {
        BbmLog.logWarningMessage("Grid Item Clicked", QuickActionAttachmentsView.class);
        // Looks the item up through the owner's adapter at click time and passes it the
        // clicked view.
        adapter.owner.adapter.getAttachment(position).clickListener.onClick(view);
    }

    final AttachmentsAdapter adapter;
    final int position;
    final View view;
}

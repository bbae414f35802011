/*
 * A clickable quick-share panel that shows a grid of attachments. Each constructor runs setup
 * after the base constructor, inflating the layout and binding the grid to an AttachmentsAdapter
 * built around this view. addAttachment appends to the shared attachments list and notifies the
 * adapter.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.IXTENO.R;
import com.IXTENO.ui.QuickShareBaseView;

import java.util.ArrayList;

public class QuickActionAttachmentsView extends QuickShareBaseView {

    private GridView attachmentsGrid;
    final AttachmentsAdapter adapter = new AttachmentsAdapter(this, (byte) 0);
    final ArrayList<AttachmentItem> attachments = new ArrayList<AttachmentItem>();

    public QuickActionAttachmentsView(Context context) {
        super(context);
        setup();
    }

    public QuickActionAttachmentsView(Context context, AttributeSet attr) {
        super(context, attr);
        setup();
    }

    public QuickActionAttachmentsView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setup();
    }
    
    /**
     * Duplicates are appended as separate items; nothing removes items here.
     */
    public final void addAttachment(AttachmentItem i) {
        attachments.add(i);
        adapter.notifyDataSetChanged();
    }

    private void setup() {
        setClickable(true);
        
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(R.layout.view_quick_action_attachments, this, true);
        attachmentsGrid = (GridView) view.findViewById(R.id.attachments_grid);
        attachmentsGrid.setAdapter(adapter);
    }
}

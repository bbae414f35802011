/*
 * Inflates a two-text header layout into itself and lets callers set its label and count text,
 * skipping updates whose text is unchanged.
 */
package com.IXTENO.ui.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * List header that shows a label and a count.
 */
public class ChannelNotificationListHeaderView extends LinearLayout {
    private final TextView labelView;
    private final TextView countView;

    public ChannelNotificationListHeaderView(Context context) {
        this(context, null);
    }

    public ChannelNotificationListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here; the layout is attached to this view, so both text views
     * are found as its children.
     */
    public ChannelNotificationListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_channel_notification_list_header, this,
                true);

        labelView = (TextView) findViewById(R.id.label);
        countView = (TextView) findViewById(R.id.count);
    }

    /**
     * setText runs only when the current text differs, so setting the same label twice updates the
     * view once.
     */
    public void setLeftLabel(String left) {
        if (!labelView.getText().equals(left)) {
            labelView.setText(left);
        }
    }

    /**
     * Same rule as setLeftLabel, applied to the count view.
     */
    public void setRightLabel(String right) {
        if (!countView.getText().equals(right)) {
            countView.setText(right);
        }
    }
}

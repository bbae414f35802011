/*
 * Shows a header row with a left label, a right label and a divider line, whose texts and
 * visibility come from styled XML attributes. The constructor reads a text and a show flag for
 * each label and hides a label whose flag is false. The label setters change text only when it
 * differs, and setGestureDetector gives both labels one shared touch listener.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;

public class StoreGridHeaderView extends LinearLayout {
    private final ImageView dividerLine;
    private final LinearLayout contentLayout;
    private final TextView leftLabel;
    private final TextView rightLabel;

    public StoreGridHeaderView(Context context) {
        this(context, null);
    }

    public StoreGridHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreGridHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_store_grid_header, this, true);
        leftLabel = (TextView) findViewById(R.id.label);
        rightLabel = (TextView) findViewById(R.id.viewAll);
        dividerLine = (ImageView) findViewById(R.id.blueDividingLine);
        contentLayout = (LinearLayout) findViewById(R.id.list_header_content);
        // Indices as read here: 0 is the left text, 1 shows the left label, 2 is the right text
        // and 3 shows the right label; both show flags default to true.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, com.IXTENO.StyleableAttrs.StoreGridHeaderView, defStyle, 0);
        try {
            boolean showLeftLabel = ta.getBoolean(1, true);
            if (showLeftLabel) {
                setLeftLabel(ta.getString(0));
            } else {
                leftLabel.setVisibility(GONE);
            }
            boolean showRightLabel = ta.getBoolean(3, true);
            if (showRightLabel) {
                setRightLabel(ta.getString(2));
            } else {
                rightLabel.setVisibility(GONE);
            }
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always returned to
            // the framework.
            ta.recycle();
        }
    }

    /**
     * Calls setText only when the current text does not equal label, so setting the same text
     * twice does nothing the second time.
     */
    public void setLeftLabel(String label) {
        if (!leftLabel.getText().equals(label)) {
            leftLabel.setText(label);
        }
    }

    public void setRightLabel(String label) {
        if (!rightLabel.getText().equals(label)) {
            rightLabel.setText(label);
        }
    }

    public void setLeftLabelViewVisibility(int visibility) {
        leftLabel.setVisibility(visibility);
    }

    public void setRightLabelViewVisibility(int visibility) {
        rightLabel.setVisibility(visibility);
    }

    public void setDividerLineViewVisibility(int visibility) {
        dividerLine.setVisibility(visibility);
    }

    public TextView getLeftLabel() {
        return leftLabel;
    }

    public TextView getRightLabel() {
        return rightLabel;
    }

    public final void setGestureDetector(GestureDetector gestureDetector) {
        // One listener built with this header is shared, so a gesture on either label goes to the
        // same detector.
        final StickerTouchListener headerTouchListener = new StickerTouchListener(this, gestureDetector);
        leftLabel.setOnTouchListener(headerTouchListener);
        rightLabel.setOnTouchListener(headerTouchListener);
    }
}

/*
 * Inflates a header row with a left label, a right label and a switch container, then uses
 * styleable attributes to set each label's text or hide it. The label setters skip setText when
 * the new text equals the current one. The switch gets its listener once, in the constructor.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

public class ListHeaderView extends LinearLayout {

    private final TextView leftLabel;
    private final TextView rightLabel;
    private final View allowPykContainer;

    public ListHeaderView(Context context) {
        this(context, null);
    }

    public ListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_list_header, this, true);

        leftLabel = (TextView) findViewById(R.id.label);
        rightLabel = (TextView) findViewById(R.id.count);
        allowPykContainer = findViewById(R.id.allow_pyk_container);
        ((Switch) findViewById(R.id.allow_pyk_switch)).setOnCheckedChangeListener(new ContactUploadCheckListener(this));

        // The attribute indices are used as follows: 0 is the left text, 1 the right text, 2 shows
        // the left label and 3 shows the right. Each flag defaults to true, so a missing attribute
        // leaves its label visible.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ListHeaderView, defStyle, 0);
        try {
            if (array.getBoolean(2, true)) {
                // When the text attribute is absent, getString gives null; equals(null) is false,
                // so setText(null) runs and the label ends up with empty text.
                setLeftLabel(array.getString(0));
            } else {
                leftLabel.setVisibility(GONE);
            }

            if (array.getBoolean(3, true)) {
                setRightLabel(array.getString(1));
            } else {
                rightLabel.setVisibility(GONE);
            }
        } finally {
            // Runs in finally so the TypedArray is recycled even if reading an attribute throws.
            array.recycle();
        }
    }

    public void setLeftLabel(final String label) {
        // The comparison skips setText when the text is unchanged, which avoids needless relayout.
        if (!leftLabel.getText().equals(label)) {
            leftLabel.setText(label);
        }
    }

    public void setRightLabel(final String label) {
        if (!rightLabel.getText().equals(label)) {
            rightLabel.setText(label);
        }
    }

    public void setRightLabelViewVisibility(final int visibility) {
        rightLabel.setVisibility(visibility);
    }

    public TextView getLeftLabel() {
        return leftLabel;
    }

    public TextView getRightLabel() {
        return rightLabel;
    }

    /**
     * GONE removes the switch container from the layout entirely, rather than leaving an empty
     * gap.
     */
    public final void setAllowPykVisible(boolean visible) {
        allowPykContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}

/*
 * Two-option segmented control whose left and right options toggle their activated state. The
 * constructor inflates the two-segment layout into itself, sets fixed labels and applies padding.
 * onFinishInflate finds the option layouts, attaches one shared click listener and selects the
 * left option.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

public class TwoButtonSegmentedControl extends RelativeLayout {

    LinearLayout optionRightLayout;
    LinearLayout optionLeftLayout;

    private ListenerMarker optionSelectedListener = null;

    public TwoButtonSegmentedControl(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and a zero
        // default style.
        this(context, null);
    }

    public TwoButtonSegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoButtonSegmentedControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_two_segment_control, this, true);

        TextView leftOptionText = (TextView) this.findViewById(R.id.optionLeftText);
        TextView rightOptionText = (TextView) this.findViewById(R.id.optionRightText);

        // The attribute array is recycled in the finally block, so it is released even if setting
        // the labels throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ThreeButtonSegmentControl, defStyle, 0);
        try {
            leftOptionText.setText("Preview");
            a.getString(2);
            rightOptionText.setText("Channel");
        } finally {
            a.recycle();
        }

        int segmentedControlHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
        int segmentedControlVerticalPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
        this.setPadding(segmentedControlHorizontalPadding, segmentedControlVerticalPadding, segmentedControlHorizontalPadding, segmentedControlVerticalPadding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The option layouts stay null until this runs, so selectOption must not be called
        // earlier.
        optionLeftLayout = (LinearLayout) this.findViewById(R.id.optionLeft);
        optionLeftLayout.setOnClickListener(clickListener);

        optionRightLayout = (LinearLayout) this.findViewById(R.id.optionRight);
        optionRightLayout.setOnClickListener(clickListener);
        selectOption(0);
    }

    public final void selectOption(int segmentId) {

        optionLeftLayout.setActivated(false);
        optionRightLayout.setActivated(false);

        // Both options are cleared first, so exactly one stays activated: only id 0 picks the left
        // one, and any other id, such as 1, picks the right one.
        if (0 == segmentId) {
            optionLeftLayout.setActivated(true);
        } else {
            optionRightLayout.setActivated(true);
        }

    }

    /**
     * The field initializer runs before the constructor body, so the listener is ready when
     * onFinishInflate attaches it.
     */
    private final View.OnClickListener clickListener = new TwoButtonClickListener(this);

    public void setOnOptionSelectedListener(ListenerMarker listener) {
        optionSelectedListener = listener;
    }
}

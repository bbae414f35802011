/*
 * Shows three options side by side, with at most one of them activated, and reports each selection
 * to an optional listener. The constructor inflates the layout, sets the three option texts from
 * styled attributes and applies fixed padding. onFinishInflate then attaches one shared click
 * listener to all three options and selects the left one. selectOption is the one place that
 * updates the activated state, the stored index and the listener.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.R;

public class ThreeButtonSegmentedControl extends RelativeLayout {

    LinearLayout optionLeft;
    LinearLayout optionMiddle;
    LinearLayout optionRight;

    private int selectedOption = 0;

    private SegmentSelectedListener optionListener = null;

    public ThreeButtonSegmentedControl(Context context) {
        this(context, null);
    }

    public ThreeButtonSegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ThreeButtonSegmentedControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_three_segment_control, this, true);
        TextView optionLeftText = (TextView) findViewById(R.id.optionLeftText);
        TextView optionMiddleText = (TextView) findViewById(R.id.optionMiddleText);
        TextView optionRightText = (TextView) findViewById(R.id.optionRightText);
        // Indices 0, 1 and 2 give the left, middle and right texts, and recycle runs in finally
        // even if reading fails.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                com.IXTENO.StyleableAttrs.ThreeButtonSegmentControl, defStyle, 0);
        try {
            optionLeftText.setText(ta.getString(0));
            optionMiddleText.setText(ta.getString(1));
            optionRightText.setText(ta.getString(2));
        } finally {
            ta.recycle();
        }
        int hPad = getResources().getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
        int vPad = getResources().getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
        // Set after the superclass constructor, so this padding replaces any padding given in XML.
        setPadding(hPad, vPad, hPad, vPad);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        optionLeft = (LinearLayout) findViewById(R.id.optionLeft);
        optionLeft.setOnClickListener(optionClickListener);
        optionMiddle = (LinearLayout) findViewById(R.id.optionMiddle);
        optionMiddle.setOnClickListener(optionClickListener);
        optionRight = (LinearLayout) findViewById(R.id.optionRight);
        optionRight.setOnClickListener(optionClickListener);
        // If no listener has been set yet, this first selection notifies no one.
        selectOption(0);
    }

    /**
     * Stores the index as given, clears all three options, then activates the matching one; an
     * index outside 0–2 is stored but leaves none activated. The listener is called every time,
     * even when the index has not changed.
     */
    public final void selectOption(int optionIndex) {
        selectedOption =  optionIndex;
        optionLeft.setActivated(false);
        optionMiddle.setActivated(false);
        optionRight.setActivated(false);
        switch (optionIndex) {
            case 0:
                optionLeft.setActivated(true);
                break;
            case 1:
                optionMiddle.setActivated(true);
                break;
            case 2:
                optionRight.setActivated(true);
                break;
        }
        if (optionListener != null) {
            optionListener.onSegmentSelected(optionIndex);
        }
    }

    public void setOnOptionSelectedListener(SegmentSelectedListener listener) {
        optionListener = listener;
    }

    /**
     * Initialized before the constructor body runs, so it is ready when onFinishInflate attaches
     * it.
     */
    private final OnClickListener optionClickListener = new OptionClickListener(this);

    /**
     * Returns the last index passed to selectOption, which may be outside 0–2.
     */
    public int getSelectedOption() {
        return selectedOption;
    }

}

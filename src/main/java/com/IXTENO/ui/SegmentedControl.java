/*
 * Two-option toggle whose left and right labels come from attributes 0 and 1. onFinishInflate
 * finds both options, gives them one shared click listener and selects the left one.
 * setSelectedOption clears both activated states, activates the chosen option and notifies the
 * listener.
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
import com.IXTENO.StyleableAttrs;

public class SegmentedControl extends RelativeLayout
{
    public LinearLayout leftOption;
    public LinearLayout rightOption;
    /**
     * Stores any value passed to setSelectedOption, including values other than 0 and 1.
     */
    private int selectedOption = 0;
    private SegmentSelectedListener optionSelectedListener = null;
    private final android.view.View.OnClickListener optionClickListener = new SegmentedControlClickListener(this);

    public SegmentedControl(Context context)
    {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_segmented_control, this, true);
        TextView leftOptionText = (TextView)findViewById(R.id.optionLeftText);
        TextView rightOptionText = (TextView)findViewById(R.id.optionRightText);
        // Reads the labels through the theme with defStyle as the default style attribute. The
        // finally block recycles the array even if setText throws.
        TypedArray defStyleAttrs = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SegmentedControl, defStyle, 0);
        try
        {
            leftOptionText.setText(defStyleAttrs.getString(0));
            rightOptionText.setText(defStyleAttrs.getString(1));
        }
        finally
        {
            defStyleAttrs.recycle();
        }
        // The same horizontal padding is applied on both sides, and the vertical padding comes
        // from a separate dimension.
        int tempPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
        int tempVerticalPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
        setPadding(tempPadding, tempVerticalPadding, tempPadding, tempVerticalPadding);
    }

    /**
     * The framework calls this after inflation from XML. Until it runs, leftOption and rightOption
     * are null and setSelectedOption cannot be used.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        leftOption = (LinearLayout)findViewById(R.id.optionLeft);
        leftOption.setOnClickListener(optionClickListener);
        rightOption = (LinearLayout)findViewById(R.id.optionRight);
        rightOption.setOnClickListener(optionClickListener);
        // The callback fires for this default only if a listener was already set.
        setSelectedOption(0);
    }

    /**
     * Example: 1 activates the right option, while 2 leaves both off but is still stored and
     * reported. The listener is called on every call, even when the selection does not change.
     */
    public final void setSelectedOption(int selectedOption)
    {
        leftOption.setActivated(false);
        rightOption.setActivated(false);
        this.selectedOption = selectedOption;
        switch(selectedOption)
        {
        case 0:
            leftOption.setActivated(true);
            break;

        case 1:
            rightOption.setActivated(true);
            break;

        default:
            break;
        }
        if(optionSelectedListener != null)
            optionSelectedListener.onSegmentSelected(selectedOption);
    }

    public int getSelectedOption()
    {
        return selectedOption;
    }

    public void setOnOptionSelectedListener(SegmentSelectedListener optionSelectedListener)
    {
        this.optionSelectedListener = optionSelectedListener;
    }



}

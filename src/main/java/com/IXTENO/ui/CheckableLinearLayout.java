/*
 * Linear layout that shows its activated state through its background. After the base class
 * records the state, it uses the selection color when activated and the default list item
 * background otherwise.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.IXTENO.R;

public class CheckableLinearLayout extends LinearLayout{

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (activated) {
            setBackgroundResource(R.color.selection_and_info);
        } else {
            setBackgroundResource(R.drawable.list_item_default_background);
        }
    }
}

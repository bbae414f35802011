/*
 * An EditText that applies fixed hint, text and background colours from the setup2 resources.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.IXTENO.R;

public class SetupEditText extends EditText {
    
    public SetupEditText(Context context) {
        super(context);
        applyStyle();
    }

    public SetupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public SetupEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }
    
    /**
     * Runs after each super constructor, so these colours replace any set by XML attributes or a
     * style.
     */
    private void applyStyle() {
        setHintTextColor(getResources().getColor(R.color.setup2_edittext_hint));
        setTextColor(getResources().getColor(R.color.setup2_edittext_fg));
        setBackgroundResource(R.color.setup2_edittext_bg);
    }

    /**
     * Only delegates to the base class; focus changes add no behaviour here.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}

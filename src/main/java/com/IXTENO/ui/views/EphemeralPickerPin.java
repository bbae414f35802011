/*
 * A labelled pin control: a frame inflated with a number text and an image, styled from the
 * EphemeralPickerPin attributes. Clicks on the image go to a PinClickListener made for this view.
 * setOnClickListener only stores the listener in clickListener instead of registering it on the
 * frame. Selection state is forwarded to the image.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

public class EphemeralPickerPin extends FrameLayout {
    private TextView valueText;
    ImageView pinImage;
    
    OnClickListener clickListener;
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
    
    private int value;

    public EphemeralPickerPin(Context context) {
        super(context);
        init(null, 0);
    }

    public EphemeralPickerPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EphemeralPickerPin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ephemeral_picker_pin, this);
        valueText = (TextView) findViewById(R.id.ephemeral_picker_pin_text);
        valueText.setMovementMethod(null);
        pinImage = (ImageView) findViewById(R.id.ephemeral_picker_pin_image);
        pinImage.setOnClickListener(new PinClickListener(this));
        
        // Attribute indexes: 3 is the starting value (absent or -1 leaves it unset), 2 the text
        // colour, 0 the pin drawable (default selector_ephemeral_button) and 1 the text size in
        // pixels (default fontSizeMediumLess).
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.EphemeralPickerPin, defStyle, 0);
        try {
            int val = a.getInt(3, -1);
            if(val != -1) {
                setValue(val);
            }
            val = a.getInt(2, -1);
            // With no colour attribute, -1 is passed to setTextColor as is.
            valueText.setTextColor(val);
            
            int imageId = a.getResourceId(0, R.drawable.selector_ephemeral_button);
            pinImage.setImageResource(imageId); 
            float textSize = a.getDimension(1, getContext().getResources().getDimension(R.dimen.fontSizeMediumLess));
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        finally {
            // The TypedArray is recycled even if a lookup throws.
            a.recycle();
        }
        
    }
    
    public void setValue(int i) {
        this.value = i;
        // -1 marks no value and shows empty text; the field still stores -1.
        if(i == -1) {
            valueText.setText("");
        }
        else {
            valueText.setText(Integer.toString(i));
        }
    }
    
    public int getValue() {
        return this.value;
    }
    
    public void setImageResrouce(int id) {
        pinImage.setImageResource(id);
    }
    
    /**
     * Only the image's selected state changes; the frame itself is not marked selected.
     */
    @Override
    public void setSelected(boolean selected) {
        pinImage.setSelected(selected);
    }
}

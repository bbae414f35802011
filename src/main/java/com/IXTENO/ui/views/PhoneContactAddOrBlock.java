/*
 * A LinearLayout holding the add-or-block layout that publishes a size after each layout pass;
 * observers of widthValue start from 0.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.util.ObservableValue;

public class PhoneContactAddOrBlock extends LinearLayout {
    
    public ObservableValue<Integer> widthValue = new ObservableValue<Integer>(0);
    
    public PhoneContactAddOrBlock(Context context) {
        this(context, null);
    }
    
    public PhoneContactAddOrBlock(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    
    public PhoneContactAddOrBlock(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        LayoutInflater.from(context).inflate(R.layout.layout_phone_contact_add_or_block, this, true);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Publishes bottom minus top, the laid-out height, on every layout, e.g. top 100 and
        // bottom 260 give 160.
        widthValue.set(b - t);
    }
}

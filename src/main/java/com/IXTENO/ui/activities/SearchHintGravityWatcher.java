package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.IXTENO.util.ToastUtil;

/**
 * Keeps the hint icon on the side where the field's text starts. The typed text decides the side,
 * or the locale when the field is empty.
 */
final class SearchHintGravityWatcher
    implements TextWatcher
{
    final MainActivity mainActivity;
    final ImageView hintIcon;
    final EditText searchEditText;

    SearchHintGravityWatcher(MainActivity mainactivity, ImageView imageview, EditText edittext)
    {
        super();
        mainActivity = mainactivity;
        hintIcon = imageview;
        searchEditText = edittext;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)hintIcon.getLayoutParams();
        boolean flag;
        // 3 is Gravity.LEFT
        if((layoutparams.gravity & 3) == 3)
            flag = true;
        else
            flag = false;
        boolean flag1;
        // A null or empty field falls back to the locale direction, so the icon still gets a side
        // with no text to judge by.
        if(editable != null && editable.length() > 0)
            flag1 = !ToastUtil.isRtl(editable.toString());
        else
            flag1 = !ToastUtil.isRtl();
        // Layout is only touched when the side actually changes, not on every keystroke.
        if(flag1 != flag)
        {
            int i;
            // left (3) or right (5), vertically centred (0x10)
            if(flag1)
                i = 3;
            else
                i = 5;
            // For example, right-aligned text gives 5 | 0x10 = 0x15.
            layoutparams.gravity = i | 0x10;
            // The params were changed in place, so the new gravity only shows after a layout pass.
            searchEditText.requestLayout();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}

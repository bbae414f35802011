/*
 * Text watcher that keeps the search hint icon on the side where text starts. After each edit it
 * checks whether the icon is on the left and whether the text reads left to right, judged from the
 * typed text or, when the field is empty, from the default direction. It moves the icon only when
 * the two differ.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.IXTENO.util.ToastUtil;

final class SearchHintGravityWatcher
    implements TextWatcher
{
    final MainActivity mainActivity;
    final ImageView hintIcon;
    final EditText searchEditText;

    SearchHintGravityWatcher(MainActivity mainActivity, ImageView hintIcon, EditText searchEditText)
    {
        super();
        this.mainActivity = mainActivity;
        this.hintIcon = hintIcon;
        this.searchEditText = searchEditText;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)hintIcon.getLayoutParams();
        boolean iconOnLeft;
        // Masking with LEFT tests only the horizontal bits; for example, RIGHT|CENTER_VERTICAL
        // masks to 1, not LEFT, so the icon counts as on the right.
        if((layoutparams.gravity & Gravity.LEFT) == Gravity.LEFT)
            iconOnLeft = true;
        else
            iconOnLeft = false;
        boolean textStartsLeft;
        if(editable != null && editable.length() > 0)
            textStartsLeft = !ToastUtil.isRtl(editable.toString());
        else
            textStartsLeft = !ToastUtil.isRtl();
        // Layout params are changed in place and only on a mismatch, so edits that keep the same
        // direction cause no relayout.
        if(textStartsLeft != iconOnLeft)
        {
            int side;
            // left or right, vertically centred
            if(textStartsLeft)
                side = Gravity.LEFT;
            else
                side = Gravity.RIGHT;
            layoutparams.gravity = side | Gravity.CENTER_VERTICAL;
            // requestLayout is needed for the changed gravity to take effect.
            searchEditText.requestLayout();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
    }
}

/*
 * When the picker's size changes, places four of its count labels around the circle by setting
 * layout margins. Index 0 gets left and bottom margins, 2 gets left and top, 3 gets right and top,
 * and 5 gets right and bottom. Indexes 1 and 4 are left untouched. Every offset comes from the
 * size minus twice the frame margin dimension.
 */
package com.IXTENO.ui.views;

import android.widget.FrameLayout;

import com.IXTENO.R;

final class PickerCircleLayoutListener implements ValueChangeListener {

    PickerCircleLayoutListener(EphemeralPickerView p) {
        pager = p;
    }

    public void onValueChanged(int size) {
        // i is the inner span of the circle. For example, with a size of 400 and a margin of 20, i
        // = 360.
        int i = (size - pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 2);
        int leftMargin = (i * 3) / 4;
        // The horizontal offset is three quarters of i plus one and a half margins, 270 + 30 = 300
        // in that example. The vertical offset uses 17/20 of i instead, 306 + 30 = 336. All of
        // this is integer division.
        int j = (leftMargin + ((pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2));
        ((FrameLayout.LayoutParams) pager.countViews[0].getLayoutParams()).leftMargin = j;
        ((FrameLayout.LayoutParams) pager.countViews[0].getLayoutParams()).bottomMargin = ((i * 17) / 20) + ((pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
        ((FrameLayout.LayoutParams) pager.countViews[2].getLayoutParams()).leftMargin = j;
        ((FrameLayout.LayoutParams) pager.countViews[2].getLayoutParams()).topMargin = ((i * 17) / 20) + ((pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
        ((FrameLayout.LayoutParams) pager.countViews[3].getLayoutParams()).rightMargin = j;
        ((FrameLayout.LayoutParams) pager.countViews[3].getLayoutParams()).topMargin = ((i * 17) / 20) + ((pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
        ((FrameLayout.LayoutParams) pager.countViews[5].getLayoutParams()).rightMargin = j;
        ((FrameLayout.LayoutParams) pager.countViews[5].getLayoutParams()).bottomMargin = ((i * 17) / 20) + ((pager.getResources().getDimensionPixelSize(R.dimen.ephemeral_picker_circle_frame_margin) * 3) / 2);
    }

    final EphemeralPickerView pager;

}

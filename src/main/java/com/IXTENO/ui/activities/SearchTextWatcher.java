package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.IXTENO.util.ToastUtil;

final class SearchTextWatcher
  implements TextWatcher
{

  SearchTextWatcher(SearchResultsChannelsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)activity.clearButton.getLayoutParams();
    // The button counts as left-aligned only when all LEFT bits are
    // set.
    boolean leftAligned = (layoutParams.gravity & Gravity.LEFT) == Gravity.LEFT;
    boolean ltr;
    // Empty text falls back to the locale's direction.
    if(editable != null && editable.length() > 0)
      ltr = !ToastUtil.isRtl(editable.toString());
    else
      ltr = !ToastUtil.isRtl();
    // Move the clear button to the side opposite the text direction.
    if(ltr != leftAligned)
    {
      // Layout is requested only when the side changes.
      layoutParams.gravity = (ltr ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
      activity.searchEdit.requestLayout();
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

  final SearchResultsChannelsActivity activity;
}

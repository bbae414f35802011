/*
 * A FrameLayout that always measures as a square the size of the smaller offered side, and reports
 * that side to an optional listener.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
  public SquareFrameLayout(final Context context) {
    this(context, null);
  }

  public SquareFrameLayout(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }
  
  private ValueChangeListener measureListener;
  
  public void setOnMeasureListener(ValueChangeListener listener) {
      this.measureListener = listener;
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int width = View.MeasureSpec.getSize(widthMeasureSpec);
    final int height = View.MeasureSpec.getSize(heightMeasureSpec);

    // E.g. 1080 wide by 720 high gives 720. The measure modes are ignored, so an unspecified size
    // of 0 yields 0.
    final int minDimension = width <= height ? width : height;

    final int newMeasureSpec = View.MeasureSpec.makeMeasureSpec(minDimension, View.MeasureSpec.EXACTLY);

    // The listener hears every measure pass, possibly several per layout, before the children are
    // measured.
    if(measureListener != null) measureListener.onValueChanged(minDimension);
    
    super.onMeasure(newMeasureSpec, newMeasureSpec);
  }
}

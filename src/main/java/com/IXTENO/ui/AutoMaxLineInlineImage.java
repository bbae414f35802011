/*
 * Wraps a single InlineImageTextView with white text, the medium font size, marquee ellipsizing
 * and top gravity, and shows only whole lines of it. onMeasure shrinks the height offered to the
 * text view down to a multiple of its line height before measuring it. onLayout clips the child's
 * bottom again to a multiple of the line height within the bounds it was given, so no partial line
 * is drawn. The setText overloads can also change the text size, taken from a dimension resource
 * id, and the text color.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.IXTENO.R;

public class AutoMaxLineInlineImage extends CustomView {
  private InlineImageTextView textView;

  public AutoMaxLineInlineImage(Context context) {
    this(context, null);
  }

  public AutoMaxLineInlineImage(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoMaxLineInlineImage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // The text view fills the width and is weighted 1 so it takes the spare space.
    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                             LinearLayout.LayoutParams.WRAP_CONTENT,
                                             1.0f);
    textView = new InlineImageTextView(context);
    textView.setTextColor(Color.WHITE);

    final float size = getResources().getDimension(R.dimen.fontSizeMedium);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    textView.setLayoutParams(lParams);
    textView.setGravity(Gravity.TOP);
    this.addView(textView);
  }

  public void setText(CharSequence newString) {
    textView.setText(newString);
  }

  public void setText(CharSequence newString, int textSize) {
    if (getResources() != null) {
      // textSize is a dimension resource id that is resolved to pixels, not a size value.
      final float size = getResources().getDimension(textSize);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    textView.setText(newString);
  }

  public void setText(CharSequence newString, int textSize, int textColor) {
    if (getResources() != null) {
      final float size = getResources().getDimension(textSize);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    textView.setTextColor(textColor);
    textView.setText(newString);
  }

  /**
   * UNSPECIFIED gives the content size, AT_MOST the smaller of content and limit, EXACTLY the spec
   * size. For example, AT_MOST 300 with content 350 gives 300.
   */
  private static int resolveMeasuredSize(int measureSpec, int contentSize) {
    int finalSize = 0;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);

    switch (mode) {
      case MeasureSpec.UNSPECIFIED:
        finalSize = contentSize;
        break;
      case MeasureSpec.AT_MOST:
        finalSize = Math.min(contentSize, size);
        break;
      case MeasureSpec.EXACTLY:
        finalSize = size;
        break;
    }
    return finalSize;
  }


  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int paddingLeft = this.getPaddingLeft();
    int paddingRight = this.getPaddingRight();
    int paddingTop = this.getPaddingTop();
    int paddingBottom = this.getPaddingBottom();
    int widthPadding = paddingLeft + paddingRight;
    int heightPadding = paddingTop + paddingBottom;

    //limit the height to a whole number of lines
    View targetView = textView;
    // An unspecified width is passed on as spec 0, which is UNSPECIFIED with size 0. Otherwise the
    // padding is removed, the result is clamped at 0 and the parent's mode is kept.
    int actualWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - widthPadding), MeasureSpec.getMode(widthMeasureSpec));
    // For example, a height of 200 with 10 of padding and a line height of 45 gives 190 / 45 = 4
    // lines, so the child is offered 180.
    int actualHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(heightSize) - heightPadding) / textView.getLineHeight() * textView.getLineHeight(), MeasureSpec.getMode(heightMeasureSpec));
    targetView.measure(actualWidthSpec, actualHeightSpec);

    // Padding is added back so the parent's size includes it.
    int measuredWidth = widthPadding + targetView.getMeasuredWidth();
    int measuredHeight = heightPadding + targetView.getMeasuredHeight();

    // Each axis is resolved against the parent's original spec, not the adjusted spec given to the
    // child.
    setMeasuredDimension(resolveMeasuredSize(widthMeasureSpec, measuredWidth), resolveMeasuredSize(heightMeasureSpec, measuredHeight));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int paddingLeft = this.getPaddingLeft();
    int paddingTop = this.getPaddingTop();

    int childTop = paddingTop;
    int childLeft = paddingLeft;
    int childRight = childLeft + textView.getMeasuredWidth();

    int totalHeight = bottom - top;
    // For example, bounds 200 tall with a line height of 45 allow 180, and the child's bottom
    // becomes top + min(180, measured height).
    int maxHeightAllowed = totalHeight / textView.getLineHeight() * textView.getLineHeight();
    int childBottom = childTop + Math.min(maxHeightAllowed, textView.getMeasuredHeight());

    textView.layout(childLeft, childTop, childRight, childBottom);
  }
}

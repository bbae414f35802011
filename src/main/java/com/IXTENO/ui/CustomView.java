package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Frame that sizes itself to its first child and stretches that child over its own bounds.
 */
public class CustomView extends ViewGroup {
	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomView(Context context) {
		this(context, null);
	}

	/**
	 * Simply sizes the desired size to the actual size, used when
	 * trying to setup an exact fit for views inside of the frame
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
	
		// Only the first child is considered. Any other children are never measured or laid out.
		com.google.common.base.Optional<View> viewOpt = getView();
		if (viewOpt.isPresent()) {
			View view = viewOpt.get();
			view.measure(widthMeasureSpec, heightMeasureSpec);
			measuredWidth = view.getMeasuredWidth();
			measuredHeight = view.getMeasuredHeight();
		}
		// Without a child to measure, the spec sizes are taken as they are, whatever their mode.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	private com.google.common.base.Optional<View> getView() {
		return getChildCount() > 0 ? com.google.common.base.Optional.of(getChildAt(0)) : com.google.common.base.Optional.absent();
	}

	/**
	 * Lays out the single child to match this view's bounds (which just lets the parent view
	 * size this view and everything will be correct)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		com.google.common.base.Optional<View> viewOpt = getView();
		if (viewOpt.isPresent()) {
			View view = viewOpt.get();
			// The child fills this view's bounds, whatever size it measured.
			view.layout(0, 0, right - left, bottom - top);
		}
	}
}

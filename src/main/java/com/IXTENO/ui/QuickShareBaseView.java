package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base class for quick sharing view
 */

public class QuickShareBaseView extends CustomView {

	/**
	 * Hook run when the view is shown; empty here and overridden by subclasses.
	 */
	public void onShow() {
		// to be overwritten
	}

	/**
	 * Hook run when the view is hidden; empty here and overridden by subclasses.
	 */
	public void onHide() {
		// to be overwritten
	}

	public QuickShareBaseView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickShareBaseView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickShareBaseView(final Context context) {
		super(context);
	}

}

/*
 * Hidden with GONE as soon as it is built, so it takes no layout space until code makes it
 * visible.
 */
package com.IXTENO.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.IXTENO.ui.CustomView;

public class ReportProblemView extends CustomView
{
	public ReportProblemView(Context context)
	{
		this(context, null);
	}

	public ReportProblemView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, passing null attrs and defStyle 0 when those are not
	 * given.
	 */
	public ReportProblemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setVisibility(View.GONE);
	}
}

/*
 * Header bar with a title, a negative button and a positive button that setProgressVisible swaps
 * with a progress bar. Only the four-argument constructor inflates the layout. After the
 * context-only constructor every field is null, so the null-checked setters do nothing and the
 * setTitle methods need the other constructor.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.R;

public class HeaderButtonProgressActionBar extends CustomView
{
	private TextView titleView;
	private Button negativeButton;
	private Button positiveButton;
	private ProgressBar progressBar;

	public HeaderButtonProgressActionBar(final Context context)
	{
		super(context);
	}
	
	public HeaderButtonProgressActionBar(final Context context, final String title, final String negativeButtonLabel, final String positiveButtonLabel)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.view_actionbar_two_buttons_progress, this, true);

		positiveButton = (Button) findViewById(R.id.header_action_bar_positive_button);
		// Unlike the negative button, the positive button is not null-checked here, so the layout
		// must contain it.
		positiveButton.setText(positiveButtonLabel);
		titleView = (TextView) findViewById(R.id.header_action_bar_title);
		titleView.setText(title);
		negativeButton = (Button) findViewById(R.id.header_action_bar_negative_button);
		if (null != negativeButton) {
			negativeButton.setText(negativeButtonLabel);
		}
		// May be null if the layout lacks this id; setProgressVisible checks before using it.
		progressBar = (ProgressBar) findViewById(R.id.save_progress);
	}

	public void setTitle(final String text)
	{
		titleView.setText(text);
	}
	
	public void setTitle(final int resId)
	{
		titleView.setText(resId);
	}
	
	public void setTitleFontSize(float textSize)
	{
		titleView.setTextSize(textSize);
	}
	
	public void setNegativeButtonLabel(final String label)
	{
		if (null != negativeButton) {
			negativeButton.setText(label);
		}
	}
	
	public void setPositiveButtonLabel(final String label)
	{
		if (null != positiveButton) {
			positiveButton.setText(label);
		}
	}	
	
	public void setPositiveButtonEnabled(boolean isEnabled)
	{
		if (null != positiveButton)
		{
			positiveButton.setEnabled(isEnabled);
		}
	}
	
	public void setNegativeButtonEnabled(boolean isEnabled)
	{
		if (null != negativeButton)
		{
			negativeButton.setEnabled(isEnabled);
		}
	}	
	
	public void setNegativeButtonOnClickListener(final OnClickListener onClickListener)
	{
		if (null != negativeButton) {
			negativeButton.setOnClickListener(onClickListener);
		}
	}		
	
	public void setPositiveButtonOnClickListener(final OnClickListener onClickListener)
	{
		if (null != positiveButton) {
			positiveButton.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * The two views take turns: true hides the positive button and shows the progress bar, and
	 * false does the reverse.
	 */
	public final void setProgressVisible(final boolean visible)
	{
		if (positiveButton != null) {
			positiveButton.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitleTextStyle(final int titleTextStyle) {
		if (this.titleView != null) {
			this.titleView.getTypeface();
		}
	}
}

/*
 * Builds a header bar with a title and up to two buttons, choosing one of three layouts from which
 * labels are given. Buttons absent from the chosen layout stay null. Every button setter checks
 * for null, so calls for a missing button do nothing. The title setters assume titleView was
 * found.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.R;

public class HeaderButtonActionBar extends CustomView
{
	private TextView titleView = null;
	private Button negativeButton = null;
	private Button positiveButton = null;

	public HeaderButtonActionBar(final Context context)
	{
		super(context);

		// The context-only form gets an empty title and the cancel label on its single button.
		setup("", getResources().getString(R.string.cancel_narrowbutton), context);
	}

	public HeaderButtonActionBar(final Context context, final String title, final String negativeButtonLabel)
	{
		super(context);

		setup(title, negativeButtonLabel, context);
	}
	
	public HeaderButtonActionBar(final Context context, final String title, final String negativeButtonLabel, final String positiveButtonLabel)
	{
		super(context);

		// A null negative label selects the layout with only a positive button, leaving
		// negativeButton null. Otherwise setup picks the one- or two-button layout.
		if (null != negativeButtonLabel) {
			setup(title, negativeButtonLabel, context, positiveButtonLabel);
		} else {
			LayoutInflater.from(context).inflate(R.layout.view_actionbar_single_positive_button, this, true);
			titleView = (TextView) findViewById(R.id.header_action_bar_title);
			titleView.setText(title);

			positiveButton = (Button) findViewById(R.id.header_action_bar_positive_button);
			// Without a positive label the button keeps the text given in the layout.
			if (positiveButtonLabel != null) {
				positiveButton.setText(positiveButtonLabel);
			}
		}
	}	

	private void setup(final String title, final String negativeButtonLabel, final Context context)
	{
		setup(title, negativeButtonLabel, context, null);
	}
	
	private void setup(final String title, final String negativeButtonLabel, final Context context, final String positiveButtonLabel)
	{		
		// A positive label selects the two-button layout; without one, positiveButton stays null.
		if (null != positiveButtonLabel) {
			LayoutInflater.from(context).inflate(R.layout.view_actionbar_two_buttons, this, true);
			positiveButton = (Button) findViewById(R.id.header_action_bar_positive_button);
			positiveButton.setText(positiveButtonLabel);
		} else {
			LayoutInflater.from(context).inflate(R.layout.view_actionbar_single_button, this, true);
		}

		titleView = (TextView) findViewById(R.id.header_action_bar_title);
		titleView.setText(title);

		negativeButton = (Button) findViewById(R.id.header_action_bar_negative_button);
		// The negative button is looked up by id, and the inflated layout may not contain it.
		if (null != negativeButton) {
			negativeButton.setText(negativeButtonLabel);
		}	}
	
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

	public void setTitleTextStyle(final int titleTextStyle) {
		if (this.titleView != null) {
			this.titleView.getTypeface();
		}
	}
}

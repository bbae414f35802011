/*
 * Action mode bar inflated from view_custom_action_mode. Its close button fires a
 * CancelClickListener built with this layout, and setListener stores the callback, which is null
 * until set.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.IXTENO.R;

public class CustomActionModeLayout extends RelativeLayout {
	CancelCallback listener = null;

	final private Button closeButton;
	
	private final OnClickListener closeClickListener = new CancelClickListener(this);

	public CustomActionModeLayout(Context context) {
		super(context);

		LayoutInflater layoutInflater = LayoutInflater.from(context);		
		layoutInflater.inflate(R.layout.view_custom_action_mode, this, true);
		closeButton = (Button) findViewById(R.id.actionmode_close);
		closeButton.setOnClickListener(closeClickListener);
	}
	
	public void setListener(CancelCallback callback) {
		listener = callback;
	}
}

/*
 * A RelativeLayout that inflates the shadow_frame layout into itself and lets callers fill its
 * contents stub with another layout.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.IXTENO.R;

public class ShadowFrame extends RelativeLayout {
	
	public ShadowFrame(Context context) {
		super(context);
		init(context);
	}
	
	public ShadowFrame(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}
	
	public ShadowFrame(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		init(context);
	}
	
	/**
	 * Called from every constructor, so an override in a subclass runs before that subclass's
	 * fields are initialised.
	 */
	protected void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shadow_frame, this);
	}
	
	/**
	 * Call once: inflating a ViewStub removes it from the layout.
	 */
	public void setViewStub(int layout) {
		((ViewStub) findViewById(R.id.contents)).setLayoutResource(layout);
		((ViewStub) findViewById(R.id.contents)).inflate();
	}
}

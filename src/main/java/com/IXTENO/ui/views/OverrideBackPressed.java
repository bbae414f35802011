/*
 * A RelativeLayout that inflates override_back_pressed into itself and catches the back key before
 * the input method sees it. This lets back reach the hosting Activity's onBackPressed even while a
 * soft keyboard is open. The context passed at construction must be an Activity.
 */
package com.IXTENO.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.IXTENO.R;

public class OverrideBackPressed extends RelativeLayout {
	
	private Context context;
	
	public OverrideBackPressed(Context context) {
		super(context);
		init(context);
	}
	
	public OverrideBackPressed(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}
	
	public OverrideBackPressed(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.override_back_pressed, this);
		this.context = context;
	}
	
	/**
	 * Call once: inflating a ViewStub removes it from the layout.
	 */
	public void setViewStub(int layout) {
		((ViewStub)findViewById(R.id.contents)).setLayoutResource(layout);
		((ViewStub)findViewById(R.id.contents)).inflate();
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
	    Log.d("backkeytrace", "dispatchKeyEventPreIme(" + event + ")");
	    
	    // A back key down with no repeat starts tracking and is consumed. The matching up, if
	    // tracked and not cancelled, triggers onBackPressed. Other keys and states fall through to
	    // the base class.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        KeyEvent.DispatcherState state = getKeyDispatcherState();
	        if (state != null) {
	            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
	                state.startTracking(event, this);
	                return true;
	            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
	                ((Activity) context).onBackPressed();
	                return true;
	            }
	        }
	    }
	    return super.dispatchKeyEventPreIme(event);
	}
}

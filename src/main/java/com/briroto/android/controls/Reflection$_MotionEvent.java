package com.briroto.android.controls;

import android.view.MotionEvent;

import java.lang.reflect.Method;

public class Reflection$_MotionEvent {
	
	private static boolean _loaded = false;
	private static Method _getActionMasked = null;
	
	// Looks up MotionEvent.getActionMasked once; it is missing on older platforms.
	private static void Load() {
		if (!_loaded) {
			// Set before the lookup, so a failed lookup is never retried and _getActionMasked
			// stays null for good.
			_loaded = true;
			try {
				_getActionMasked = MotionEvent.class.getMethod("getActionMasked");
			}
			catch (Throwable e) {
			}
		}
	}
	
    public static int getActionMasked(MotionEvent event) {
		Load();

        if (_getActionMasked != null) {
	        try {
		        return ((Integer) _getActionMasked.invoke(event)).intValue();
		    }
	        catch (Throwable e) {
		    }
	    }
       
	    // Fallback: mask off the pointer index bits that getAction() keeps for pointer events.
	    return event.getAction() & MotionEvent.ACTION_MASK;
	}	
}

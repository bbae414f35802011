/*
 * Touch listener for the featured posts list. When the activity has a focused view, it hides the
 * soft keyboard from that view's window and clears the view's focus. With no activity, window or
 * focused view it does nothing and lets the touch through.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {
   final DiscoverChannelsFragment fragment;

   HideKeyboardOnTouchListener(DiscoverChannelsFragment discoverchannelsfragment) {
      fragment = discoverchannelsfragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent motionevent) {
      Activity activity = fragment.getActivity();
      Window window;
      if (activity != null) {
         window = activity.getWindow();
      }
      else {
         window = null;
      }
      View focusedView = null;
      if (window != null) {
         focusedView = window.getCurrentFocus();
      }
      if (window != null && focusedView != null) {
         boolean hidden = false;
         InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputmethodmanager != null) {
            IBinder ibinder = focusedView.getWindowToken();
            hidden = inputmethodmanager.hideSoftInputFromWindow(ibinder, 0);
         }
         focusedView.clearFocus();
         // Returning true consumes the touch, so the list handles it only when no keyboard was
         // hidden; focus is cleared either way.
         return hidden;
      }
      return false;
   }
}

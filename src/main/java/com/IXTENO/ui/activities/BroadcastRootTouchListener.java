/*
 * Hides the soft keyboard of a BroadcastActivity when a touch starts on the view this listener is
 * attached to, and logs each touch event it receives.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class BroadcastRootTouchListener
  implements android.view.View.OnTouchListener
{

  BroadcastRootTouchListener(BroadcastActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    BbmLog.logGestureEvent("mOnRootTouchListener onTouch", BroadcastActivity.class);
    // The keyboard closes once, as a touch begins.
    if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
      ToastUtil.hideKeyboard(activity, true);
    // Returning false leaves the touch unconsumed, so the touched views still get the event and
    // handle it as usual.
    return false;
  }

  final BroadcastActivity activity;
}

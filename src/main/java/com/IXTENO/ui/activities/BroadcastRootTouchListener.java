package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class BroadcastRootTouchListener
  implements android.view.View.OnTouchListener
{

  BroadcastRootTouchListener(BroadcastActivity broadcastactivity)
  {
    activity = broadcastactivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    BbmLog.logGestureEvent("mOnRootTouchListener onTouch", BroadcastActivity.class);
    // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard closes once, as a touch begins.
    if(motionevent.getAction() == 0)
      ToastUtil.hideKeyboard(activity, true);
    // Returning false leaves the touch unconsumed for the view's normal handling.
    return false;
  }

  final BroadcastActivity activity;
}

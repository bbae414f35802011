package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class RootTouchListener
  implements android.view.View.OnTouchListener
{

  RootTouchListener(ReportProblemActivity reportproblemactivity)
  {
    activity = reportproblemactivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    BbmLog.logGestureEvent("mOnRootTouchListener onTouch", ReportProblemActivity.class);
    // Action 0 is MotionEvent.ACTION_DOWN, so the keyboard is dismissed once, as a touch begins.
    if(motionevent.getAction() == 0)
      ToastUtil.hideKeyboard(activity, true);
    // Returning false leaves the touch unconsumed, so the view still handles it normally.
    return false;
  }

  final ReportProblemActivity activity;
}

/*
 * Dismisses the problem-report screen's soft keyboard when a touch begins on the view this
 * listener is attached to, and logs every touch event.
 */
package com.IXTENO.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class RootTouchListener
  implements android.view.View.OnTouchListener
{

  RootTouchListener(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    BbmLog.logGestureEvent("mOnRootTouchListener onTouch", ReportProblemActivity.class);
    // The keyboard is dismissed once, as a touch begins.
    if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
      ToastUtil.hideKeyboard(activity, true);
    // Returning false leaves the touch unconsumed, so child views still receive and handle the
    // event normally.
    return false;
  }

  final ReportProblemActivity activity;
}

/*
 * Click handler for the file search done button: it logs the gesture, hides the soft keyboard and
 * then finishes the search activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class DoneClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mDoneButton Clicked", FileSearchActivity.class);
        ToastUtil.hideKeyboard(activity);
        activity.finish();
    }

    DoneClickListener(FileSearchActivity activity)
    {
        super();
        this.activity = activity;
    }

    final FileSearchActivity activity;
}

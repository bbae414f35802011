/*
 * On a click of the search cancel mark, does the same as the cancel button handler: logs it,
 * empties the search box and calls ToastUtil.hideKeyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class SelectContactSearchCancelMarkListener
    implements android.view.View.OnClickListener
{

    final SelectContactActivity activity;

    SelectContactSearchCancelMarkListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mSearchCancelMark Clicked", SelectContactActivity.class);
        // Only the logged text differs from the cancel button handler.
        activity.searchBox.setText("");
        ToastUtil.hideKeyboard(activity, true);
    }
}

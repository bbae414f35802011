/*
 * On a click of the search cancel button, logs the gesture, empties the search box and calls
 * ToastUtil.hideKeyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class SelectContactSearchCancelListener
    implements android.view.View.OnClickListener
{

    final SelectContactActivity activity;

    SelectContactSearchCancelListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mSearchCancel Clicked", SelectContactActivity.class);
        // No filterContacts call is made here; clearing the text is the only change to the search.
        activity.searchBox.setText("");
        ToastUtil.hideKeyboard(activity, true);
    }
}

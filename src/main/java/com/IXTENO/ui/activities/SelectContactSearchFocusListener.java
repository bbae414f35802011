package com.IXTENO.ui.activities;

import android.view.View;

final class SelectContactSearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final SelectContactActivity activity;

    SelectContactSearchFocusListener(SelectContactActivity selectcontactactivity)
    {
        super();
        activity = selectcontactactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        View view1 = activity.searchCancelMark;
        boolean flag1;
        // The clear mark and selection are on only while the box has focus and holds text. Losing
        // focus turns both off even if text remains.
        if (flag && activity.searchBox.getText().length() > 0)
        {
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        view1.setVisibility(flag1 ? View.VISIBLE : View.GONE);
        activity.selectionEnabled = flag && activity.searchBox.getText().length() > 0;
        SelectContactActivity.setSearchCancelPadding(activity, activity.selectionEnabled);
    }
}

package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.MainActivity;

final class HeaderLongClickListener implements com.tonicartos.widget.stickygridheaders.j {
    final ContactsFragment fragment;

    HeaderLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(long itemId) {
        com.slidingmenu.lib.a.a activity = (MainActivity) this.fragment.getActivity();
        if (activity == null || !activity.E.b.a.b) {
            BbmLog.logGestureEvent("onHeaderLongClick", ContactsFragment.class);
            this.fragment.selectedItemId = itemId;
            this.fragment.pauseTask.resume();
        }
        return true;
    }
}

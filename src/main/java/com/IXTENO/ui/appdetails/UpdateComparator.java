package com.IXTENO.ui.appdetails;

import com.IXTENO.async.Value;
import com.IXTENO.model.Notification3;
import com.IXTENO.conversation.SortedListModel;

final class UpdateComparator extends SortedListModel {
    final ProfileUpdatesFragment fragment;

    UpdateComparator(ProfileUpdatesFragment updatesFragment, Value value) {
        super(value);
        fragment = updatesFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Notification3 notification = (Notification3) obj;
        Notification3 notification2 = (Notification3) obj2;
        // Descending: a timestamp of 200 sorts before 100. Comparing with < and > avoids the
        // overflow a subtraction could cause.
        return notification.timestamp < notification2.timestamp ? 1 :
                notification.timestamp > notification2.timestamp ? -1 : 0;
    }
}

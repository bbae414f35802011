/*
 * Orders recent updates newest first by timestamp. For example, compare(5, 3) returns -1, which
 * puts the update at 5 before the one at 3. Equal timestamps return 0 and keep no set order
 * between them.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.Value;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.conversation.SortedListModel;

final class UpdateComparator extends SortedListModel {
    final ProfileUpdatesFragment fragment;

    UpdateComparator(ProfileUpdatesFragment updatesFragment, Value value) {
        super(value);
        fragment = updatesFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        RecentUpdate notification = (RecentUpdate) obj;
        RecentUpdate notification2 = (RecentUpdate) obj2;
        return notification.timestamp < notification2.timestamp ? 1 :
                notification.timestamp > notification2.timestamp ? -1 : 0;
    }
}

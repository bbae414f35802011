/*
 * Deletes the whole group list, not one item, from the bottom entry of the secondary menu. It
 * closes the menu back to the content first, then sends deleteGroupList for the activity's
 * listUri.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;

final class SecondaryBottomItemClickListener
    implements View.OnClickListener
{

    final GroupListItemsActivity activity;

    SecondaryBottomItemClickListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("SecondarySlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        activity.service.send(GroupStore.deleteGroupList(activity.listUri));
    }
}

/*
 * Handles the slide menu's remove item for a blocked items list. It closes the menu back to
 * content, then clears the checked rows and deletes the selection when it is not empty.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.BlockedContactsActivity;

import java.util.List;

final class BottomItemClickListener
    implements android.view.View.OnClickListener
{

    final BlockedItemsFragment fragment;

    BottomItemClickListener(BlockedItemsFragment blockeditemsfragment)
    {
        fragment = blockeditemsfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The cast below requires the host activity to be a BlockedContactsActivity.
        BbmLog.logGestureEvent("ContactContextSlideMenu BottomItem Clicked", BlockedItemsFragment.class);
        ((BlockedContactsActivity)fragment.getActivity()).slidingMenuHelper.slidingMenu.showContent(true);
        List list = fragment.actionMode.getSelection();
        if(!list.isEmpty())
        {
            fragment.actionMode.clearCheckedItems();
            fragment.deleteItems(list);
        }
    }
}

/*
 * Handles the comment action menu. Position 0, the copy entry built by CommentActionLoader, copies
 * the stored comment text and shows a toast.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

final class PictureCommentMenuListener implements OnSlideMenuItemSelectedListener
{
    final GroupPictureCommentsActivity activity;
    
    PictureCommentMenuListener(GroupPictureCommentsActivity loadingtask)
    {
        activity = loadingtask;
    }
    
    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        switch(i)
        {
        case 0:
            GroupPictureCommentsActivity.copyPictureText(activity);
            ToastUtil.showToast(activity, activity.getString(R.string.comment_copied));
            break;
        default:
            break;
        }
        // This runs for every position, so the menu closes even when nothing was copied.
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}

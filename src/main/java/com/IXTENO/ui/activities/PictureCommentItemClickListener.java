/*
 * Collapses the lower input panel when any comment row is tapped; the row's position and id are
 * not used.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class PictureCommentItemClickListener implements AdapterView.OnItemClickListener
{

    final GroupPictureCommentsActivity activity;

    PictureCommentItemClickListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        BbmLog.logGestureEvent("comment click", GroupPictureCommentsActivity.class);
        activity.inputPanel.hideLowerPanel();
    }
}

package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.Contact;
import com.IXTENO.group.StarredMessage;

final class CommentLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final GroupPictureCommentsActivity activity;

    CommentLongClickListener(GroupPictureCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        BbmLog.logGestureEvent("comment long click", GroupPictureCommentsActivity.class);
        // With transcript mode disabled, the list does not scroll away from the
        // checked row while the menu is built.
        activity.commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        activity.selectedPosition = position;
        activity.commentList.setItemChecked(position, true);
        // The item at position must be a StarredMessage. Its sender is the contact the loader resolves.
        Contact contact = Alaska.getModels().client.getGroupContact(((StarredMessage)activity.commentAdapter.getItem(position)).senderUri);
        activity.imageLoaderState = new CommentActionLoader(this, contact, Alaska.getMessageModel(), contact, position);
        activity.imageLoaderState.start();
        // Returning true consumes the long press so no regular item click follows.
        return true;
    }
}

/*
 * Once the profile of a long-pressed comment's sender is resolved, fills the secondary sliding
 * menu with that comment's details and one copy action, then opens the menu. It stores the sender
 * name and comment text on the activity, where the copy action later reads them, and installs
 * PictureCommentMenuListener to handle the selection.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.group.StarredMessage;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.conversation.ConversationLoadTask;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

final class CommentActionLoader extends ConversationLoadTask
{

    /**
     * Adapter position of the long-pressed comment; the item at that position is read as a
     * StarredMessage when the result arrives.
     */
    final int position;
    final Contact comment;
    final CommentLongClickListener listener;

    CommentActionLoader(CommentLongClickListener listener, Contact contact, BbmdsModel bbmdsmodel, Contact comment, int i)
    {
        super(contact, bbmdsmodel);
        this.listener = listener;
        this.comment = comment;
        position = i;
    }

    @Override
    public final void onResult(Optional<ContactProfile> optional)
    {
        // Name and text are stored on the activity before the menu is built, because both the top
        // item and the later copy action use them.
        listener.activity.commentSenderName = MessageTextFormatter.displayName(optional, comment);
        listener.activity.pictureText = ((StarredMessage)listener.activity.commentAdapter.getItem(position)).message;
        GroupPictureCommentsActivity grouppicturecommentsactivity = listener.activity;
        SlideMenuFragment slidemenufragment = listener.activity.secondaryMenuFragment;
        SlidingMenuItemData topitem = new SlidingMenuItemData(null, grouppicturecommentsactivity.commentSenderName, grouppicturecommentsactivity.pictureText);
        List<SlidingMenuItemData> arraylist = new ArrayList<>();
        // Single entry, so it sits at position 0, which PictureCommentMenuListener treats as copy.
        arraylist.add(new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_copy_chat), grouppicturecommentsactivity.getString(R.string.group_picture_copy_comment), null));
        slidemenufragment.setMenuItems(arraylist, null, null);
        slidemenufragment.setTopItem(topitem);
        // The selection listener is replaced each time a result arrives, so it always acts on the
        // activity's most recently stored comment.
        slidemenufragment.itemSelectedListener = new PictureCommentMenuListener(grouppicturecommentsactivity);
        listener.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }
}

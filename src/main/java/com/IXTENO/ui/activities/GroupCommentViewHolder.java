/*
 * Caches the avatar, name, message and date views of one comment row, so bindView does not have to
 * look them up again; GroupCommentAdapter stores it as the row's tag.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;

public final class GroupCommentViewHolder
{

    AvatarView avatar;
    TextView dateView;
    final GroupCommentAdapter adapter;
    InlineImageTextView messageView;
    InlineImageTextView nameView;

    protected GroupCommentViewHolder(GroupCommentAdapter groupcommentadapter)
    {
        adapter = groupcommentadapter;
    }
}

/*
 * Holds one comment row's views so GroupCommentsAdapter can fill a recycled row without looking
 * views up again.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;

/**
 * newView fills every field and stores the holder as the row's tag.
 */
public final class CommentViewHolder {
    AvatarView avatar;
    final GroupCommentsAdapter adapter;
    InlineImageTextView nameView;
    InlineImageTextView messageView;
    TextView dateView;

    protected CommentViewHolder(GroupCommentsAdapter adapter) {
        this.adapter = adapter;
    }
}

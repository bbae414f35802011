/*
 * Caches the views of one member row so GroupMembersAdapter can rebind a recycled row without
 * searching its layout again.
 */
package com.IXTENO.ui.appdetails;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;

final class GroupMemberViewHolder
{
    AvatarView avatar;
    RelativeLayout adminBar;
    InlineImageTextView username;
    TextView status;
    ImageView outOfCoverage;
    ImageView addContactPhoto;
    final GroupMembersAdapter adapter;

    private GroupMemberViewHolder(final GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    GroupMemberViewHolder(final GroupMembersAdapter adapter, final byte unused) {
        this(adapter);
    }
}

/*
 * Holds the avatar and name views of one admin list row; ShareAdminAdapter stores it as the row
 * view's tag.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class AdminViewHolder
{

    AvatarView avatar;
    final GroupPictureShareActivity activity;
    TextView usernameView;

    protected AdminViewHolder(GroupPictureShareActivity activity)
    {
        this.activity = activity;
    }
}

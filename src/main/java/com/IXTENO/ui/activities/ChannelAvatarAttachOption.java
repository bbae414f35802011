/*
 * Holds one entry of the channel avatar attach list. It has the label and type given by the
 * caller, and its icon is always the picture-attach drawable.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;

final class ChannelAvatarAttachOption
{
    public final int iconResId;
    public final String label;
    public final int type;
    final SetChannelAvatarActivity activity;
    
    public ChannelAvatarAttachOption(final SetChannelAvatarActivity activity, final String s, final int n) {
        this.activity = activity;
        this.iconResId = R.drawable.ic_attach_picture;
        this.label = s;
        this.type = n;
    }
}

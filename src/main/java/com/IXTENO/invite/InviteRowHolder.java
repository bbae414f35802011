/*
 * Holder for one invite row's views; its package-visible fields start null and nothing here
 * assigns them.
 */
package com.IXTENO.invite;

import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ads.AdViewTracker;
import com.IXTENO.ui.AvatarView;

final class InviteRowHolder
{

    TextView title;
    TextView subtitle;
    TextView status;
    ImageView icon;
    AvatarView avatar;
    AdViewTracker contact;

    private InviteRowHolder()
    {
    }

    /**
     * The byte argument is ignored; this only opens the private constructor to the package.
     */
    InviteRowHolder(byte unused)
    {
        this();
    }

}

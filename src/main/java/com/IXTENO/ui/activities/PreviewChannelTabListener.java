/*
 * Switches the channel preview between its two fragments when a segment is selected, reusing the
 * activity's channelDetailsFragment and channelArgs instances in the preview container.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentTransaction;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class PreviewChannelTabListener
    implements com.IXTENO.ui.SegmentSelectedListener
{
    final PreviewChannelActivity activity;

    PreviewChannelTabListener(PreviewChannelActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSegmentSelected(int i)
    {
        // Selecting the segment that is already active only shows the sliding-menu content; no
        // transaction is started and nothing else changes.
        if (activity.activeFragment == i)
        {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
        FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        switch (i)
        {
        case 0:
            fragmenttransaction.replace(R.id.channel_preview_fragment_container, activity.channelDetailsFragment);
            break;

        case 1:
            fragmenttransaction.replace(R.id.channel_preview_fragment_container, activity.channelArgs);
            break;

        // Other indices replace nothing. activeFragment is still set to i and an empty transaction
        // is committed.
        default:
            break;
        }
        ToastUtil.hideKeyboard(activity);
        activity.activeFragment = i;
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        fragmenttransaction.commit();
        activity.invalidateOptionsMenu();
    }
}

/*
 * Spinner selection listener that ignores every chosen position, so picking an item triggers no
 * action at the moment it is chosen.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.SpinnerSelectionListener;

final class NoOpIntListener
    implements SpinnerSelectionListener
{

    final ChannelDetailsFragment fragment;

    NoOpIntListener(ChannelDetailsFragment channeldetailsfragment)
    {
        super();
        fragment = channeldetailsfragment;
    }

    @Override
    public final void onItemChosen(int i)
    {
    }
}

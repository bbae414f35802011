/*
 * Receives spinner choices for the new-channel screen, but onItemChosen is empty, so a choice
 * changes nothing.
 */
package com.IXTENO.ui.activities;

final class NewChannelIntListener
    implements com.IXTENO.ui.SpinnerSelectionListener
{

    final NewChannelActivity activity;

    NewChannelIntListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public final void onItemChosen(int i)
    {
    }
}

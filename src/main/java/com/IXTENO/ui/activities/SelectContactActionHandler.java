/*
 * Panel callbacks for a SelectContactActivity: keyboard-shown and reset events do nothing, and
 * only a timebomb change of 0 calls SelectContactActivity.selectAll.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SelectContactActionHandler extends PanelCallbacks
{
    final SelectContactActivity activity;

    SelectContactActionHandler(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown()
    {
    }

    @Override
    public final void onReset()
    {
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Any nonzero value falls to the empty default branch and changes nothing.
        switch (i)
        {
        case 0:
            SelectContactActivity.selectAll(activity);
            break;
        default:
            break;
        }
    }
}

/*
 * Panel callbacks for the avatar viewer. A shown keyboard is hidden again, a reset closes the
 * activity, and footer action 0 opens the picture source screen.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class AvatarViewerListener extends PanelCallbacks
{
    final AvatarViewerActivity activity;

    AvatarViewerListener(AvatarViewerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown()
    {
        com.IXTENO.util.ToastUtil.hideKeyboard(activity);
    }

    @Override
    public final void onReset()
    {
        // Ending the activity returns the user to the screen beneath it.
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Footer action 0 (replace picture) opens the picture source screen; other values are ignored.
        switch(i)
        {
        case 0:
            AvatarViewerActivity.openProfileIconSource(activity);
            break;
        default:
            break;
        }
    }
}

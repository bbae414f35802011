package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

/**
 * Avatar viewer panel callbacks: the keyboard is dismissed as soon as it appears, and a reset
 * closes the screen.
 */
final class AvatarViewerListener extends PanelCallbacks
{
    final AvatarViewerActivity activity;

    AvatarViewerListener(AvatarViewerActivity avatarvieweractivity)
    {
        super();
        activity = avatarvieweractivity;
    }

    @Override
    public final void onKeyboardShown()
    {
        activity.dismissKeyboard();
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Only 0 clears the timebomb. Any other value is ignored.
        switch(i)
        {
        case 0:
            AvatarViewerActivity.clearTimebomb(activity);
            break;
        default:
            break;
        }
    }
}

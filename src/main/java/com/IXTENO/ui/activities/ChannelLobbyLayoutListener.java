package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelLobbyLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final OwnedChannelLobbyActivity activity;
    final View view;

    ChannelLobbyLayoutListener(OwnedChannelLobbyActivity ownedchannellobbyactivity, View view)
    {
        super();
        activity = ownedchannellobbyactivity;
        this.view = view;
    }

            // Gives all four panes the height of the tallest one, then stops listening.
            @Override
            public final void onGlobalLayout()
            {
                int l = activity.postsPane.getHeight();
                int i1 = activity.statsPane.getHeight();
                int j1 = activity.reportsPane.getHeight();
                int k1 = activity.chatsPane.getHeight();
                // If all four heights already match, no pane is resized, but the listener is still
                // removed below.
                if (l != i1 || i1 != j1 || j1 != k1)
                {
                    // Example: posts 120, stats 150, reports 90 and chats 150 give 150, so only
                    // the posts and reports panes are resized.
                    int i = Math.max(i1, Math.max(j1, k1));
                    i = Math.max(l, i);
                    if (l != i)
                    {
                        activity.postsPane.getLayoutParams().height = i;
                    }
                    if (i1 != i)
                    {
                        activity.statsPane.getLayoutParams().height = i;
                    }
                    if (j1 != i)
                    {
                        activity.reportsPane.getLayoutParams().height = i;
                    }
                    if (k1 != i)
                    {
                        activity.chatsPane.getLayoutParams().height = i;
                    }
                }
                // The listener is removed on the first pass, so panes are equalized once per
                // registration. Later size changes are not tracked.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
}

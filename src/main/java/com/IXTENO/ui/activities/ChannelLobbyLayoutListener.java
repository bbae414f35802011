/*
 * Runs after a global layout of the owned-channel lobby to even out the heights of its posts,
 * stats, reports and chats panes. It reads the four measured heights and takes the largest. It
 * writes that value into the layout params of each shorter pane, then unregisters itself from the
 * view's tree observer.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelLobbyLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final OwnedChannelLobbyActivity activity;
    /**
     * The view whose ViewTreeObserver this listener removes itself from at the end of
     * onGlobalLayout.
     */
    final View view;

    ChannelLobbyLayoutListener(OwnedChannelLobbyActivity activity, View view)
    {
        super();
        this.activity = activity;
        this.view = view;
    }

            // Gives all four panes the height of the tallest one, then stops listening.
            @Override
            public final void onGlobalLayout()
            {
                int postsHeight = activity.postsPane.getHeight();
                int statsHeight = activity.statsPane.getHeight();
                int reportsHeight = activity.reportsPane.getHeight();
                int chatsHeight = activity.chatsPane.getHeight();
                // When all four heights already match, nothing is written. Example: heights 300,
                // 420, 300, 380 give a tallest of 420, so the posts, reports and chats panes get
                // 420 and stats is left alone.
                if (postsHeight != statsHeight || statsHeight != reportsHeight || reportsHeight != chatsHeight)
                {
                    int tallest = Math.max(statsHeight, Math.max(reportsHeight, chatsHeight));
                    tallest = Math.max(postsHeight, tallest);
                    if (postsHeight != tallest)
                    {
                        // Only the height field of the existing layout params object is changed;
                        // this method calls neither setLayoutParams nor requestLayout.
                        activity.postsPane.getLayoutParams().height = tallest;
                    }
                    if (statsHeight != tallest)
                    {
                        activity.statsPane.getLayoutParams().height = tallest;
                    }
                    if (reportsHeight != tallest)
                    {
                        activity.reportsPane.getLayoutParams().height = tallest;
                    }
                    if (chatsHeight != tallest)
                    {
                        activity.chatsPane.getLayoutParams().height = tallest;
                    }
                }
                // Removal happens on every call, whether or not any height changed, so the
                // equalizing runs once per registration. removeGlobalOnLayoutListener is the older
                // name of removeOnGlobalLayoutListener.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
}

/*
 * Throttles clicks: onClick forwards to onClickAction, a no-op that subclasses override, only when
 * more than 1000 ms have passed since the adapter's lastRefresh, which every listener on one
 * adapter shares.
 */
package com.IXTENO.invite;

import android.os.SystemClock;
import android.view.View;

class ClickThrottleListener
    implements android.view.View.OnClickListener
{

    final FindFriendsAdapter adapter;

    private ClickThrottleListener(FindFriendsAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this constructor only opens the private one to same-package
     * subclasses.
     */
    ClickThrottleListener(FindFriendsAdapter findfriendsadapter, byte unused)
    {
        this(findfriendsadapter);
    }

    protected void onClickAction()
    {
    }

    // Ignores clicks that come within a second of the last handled one
    @Override
    public void onClick(View view)
    {
        long l = SystemClock.elapsedRealtime();
        // Strict comparison: if the last click was handled at 5000 ms, a click at 6000 is dropped
        // and one at 6001 runs.
        if(l - adapter.lastRefresh > 1000L)
        {
            adapter.lastRefresh = l;
            onClickAction();
        }
    }
}

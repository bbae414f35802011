package com.IXTENO;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;

final class BrirotoEventListener
    implements GEventListener
{
    final BrirotoManager manager;

    BrirotoEventListener(BrirotoManager glympsemanager)
    {
        manager = glympsemanager;
    }

    @Override
    public final void eventsOccurred(GBriroto gglympse, int i, int j, Object obj)
    {
        // Numeric event codes come from the Briroto API.
        if(i == 1)
        {
            switch(j)
            {
            case 131072: 
                // The listener moves from the manager's briroto onto the ticket, so it stops
                // receiving briroto-level events.
                manager.removeListener(manager.eventListener);
                ((GTicket)obj).addListener(manager.eventListener);
                break;
            }
        } else
        if(i == 4 && j == 4096)
        {
            for(GInvite ginvite : ((GTicket)obj).getInvites())
            {
                // Matching invites are marked sent client-side: initiate first, then complete with
                // true.
                if(ginvite.getState() == 3)
                {
                    ginvite.initiateClientSideSend();
                    ginvite.completeClientSideSend(true);
                }
            }
        }
    }
}

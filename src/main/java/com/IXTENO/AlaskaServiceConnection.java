/*
 * Tracks the binding between Alaska and BbmService. On connect it stores the binder and points
 * Alaska's static buses and caches at the service's stores and state sources. On disconnect it
 * clears only the binder. Both paths invalidate the message listener.
 */
package com.IXTENO;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.common.base.Optional;

final class AlaskaServiceConnection
    implements ServiceConnection
{
    final Alaska alaska;

    AlaskaServiceConnection(Alaska alaska)
    {
        this.alaska = alaska;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        BbmLog.logInfoMessage("Alaska onServiceConnected component %s", componentname);
        // The cast to AlaskaBinder only works when the binder is the local object the service
        // returned, which holds within the same process.
        alaska.serviceConnector = (AlaskaBinder)ibinder;
        Alaska.conversationBus.setConnection(Optional.of(alaska.serviceConnector.service.contactStore));
        Alaska.messageBus.setConnection(Optional.of(alaska.serviceConnector.service.messageStore));
        Alaska.contactBus.setConnection(Optional.of(alaska.serviceConnector.service.dataStore));
        Alaska.contactCache.setSource(Optional.of(alaska.serviceConnector.service.loginState));
        Alaska.groupCache.setSource(Optional.of(alaska.serviceConnector.service.connectionState));
        alaska.messageListener.invalidate();
        // Runs last, after every bus and cache already has its new source.
        alaska.disconnectIfNeeded();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        BbmLog.logInfoMessage("Alaska onServiceDisconnected component %s", componentname);
        // The buses and caches keep their last sources; only the binder reference is cleared.
        alaska.serviceConnector = null;
        alaska.messageListener.invalidate();
    }
}

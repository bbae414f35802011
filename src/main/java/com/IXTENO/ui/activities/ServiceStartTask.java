package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmService;
import com.IXTENO.async.ObservableMonitor;

/**
 * Pushes the model's current user PIN to the service layer and refreshes the action bar status on
 * every evaluation.
 */
final class ServiceStartTask extends ObservableMonitor
{

    ServiceStartTask(MainActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        Alaska.getInstance().isTestBuild();
        Alaska alaska = Alaska.getInstance();
        String s = activity.appComponent.store.getPersonalMessage();
        BbmService.getServiceLayer(alaska.serviceConnector.service).setToken(s);
        activity.updateActionBarStatus();
    }

    final MainActivity activity;
}

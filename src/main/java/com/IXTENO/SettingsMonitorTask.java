/*
 * On each evaluation, refreshes the service's component states and foreground notification. It
 * then starts or stops the periodic analytics and health-check work depending on whether login is
 * complete.
 */
package com.IXTENO;

import com.IXTENO.async.ObservableMonitor;

final class SettingsMonitorTask extends ObservableMonitor {
    final BbmService service;

    SettingsMonitorTask(BbmService service)
    {
        super((byte) 0);
        this.service = service;
    }

    @Override
    protected final void evaluate()
    {
        BbmLog.logInfoMessage("BBMService mSettingsMontior run");

        service.updateComponentStates();

        service.refreshForegroundNotification();

        if(service.loginState.getValue().isComplete())
        {
           service.scheduleMixpanelUpdates();
           service.scheduleHealthCheck();
           // analytics may be null, so both branches check it before use.
           if (service.analytics != null)
           {
    		   service.analytics.update();
           }
        } else
        {
          BbmService.cancelMixpanelUpdates(service);
          service.cancelHealthCheck();
          if (service.analytics != null)
          {
    	     service.analytics.unregister();
          }
        }
    }
}

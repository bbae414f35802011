/*
 * Auto-monitor step that, once the global setupState record reports the state Success, adds the
 * sync account through BbmService and returns true.
 */
package com.IXTENO;

import com.IXTENO.async.AutoMonitor;

final class SetupCompletionTask extends AutoMonitor {

	final BbmService service;

    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean flg = false;
        // Any state other than exactly Success, including a missing one, returns false without
        // adding the account.
        if (Alaska.getMessageModel().getGlobal("setupState").getData().optString("state").equals("Success"))
        {
            BbmLog.logInfoMessage("BBM has completed setup, create groups calendar provider", new Object[0]);
            BbmService.addSyncAccount(service);
            flg = true;
        }
        return flg;
    }

    SetupCompletionTask(BbmService service)
    {
        super();
        this.service = service;
    }
}

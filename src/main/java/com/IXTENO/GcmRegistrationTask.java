package com.IXTENO;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.gcm.GcmManager;
import com.IXTENO.util.StringUtil;
import com.rim.bbm.BbmPlatformService;

final class GcmRegistrationTask extends AutoMonitor
{
    final BbmService service;

    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean flag = false;
        String s = GcmManager.getRegistrationHolder(service).getRegistrationId();
        if(!StringUtil.isBlank(s))
        {
            BbmLog.logDebugMessage("Sending GCM Registration id to platform");
            BbmPlatformService.setPushToken(s);
            flag = true;
        }
        return flag;
    }

    GcmRegistrationTask(BbmService service)
    {
        super();
        this.service = service;
    }
}

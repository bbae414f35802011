/*
 * Auto-monitor step that reads the device's GCM registration id and, if one exists, hands it to
 * the platform service as its push token.
 */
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
        // Returns true only after a non-blank id was sent. A blank or missing id returns false and
        // sends nothing.
        boolean sent = false;
        String registrationId = GcmManager.getRegistrationHolder(service).getRegistrationId();
        if(!StringUtil.isBlank(registrationId))
        {
            BbmLog.logDebugMessage("Sending GCM Registration id to platform");
            BbmPlatformService.setPushToken(registrationId);
            sent = true;
        }
        return sent;
    }

    GcmRegistrationTask(BbmService service)
    {
        super();
        this.service = service;
    }
}

package com.IXTENO.ads;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.BbmService;
import com.IXTENO.async.Condition;
import com.rim.bbm.BbmPlatformService;

/**
 * Runs the attribution install request once the platform is available, first asking for the public IP.
 */
final class AttributionInstallTask implements Condition
{
    final AdsModel owner;

    AttributionInstallTask(final AdsModel owner)
    {
        this.owner = owner;
    }

    /**
     * Returns false while the service connector is missing or the platform is not ready. Returns
     * true once a decision is made, whether or not the request was sent.
     */
    @Override
    public final boolean check()
    {
        boolean result = false;

        // Not done until the platform can be found
        final Alaska alaska = Alaska.getInstance();
        if (alaska.serviceConnector == null || ! BbmService.getServiceLayer(alaska.serviceConnector.service).isAuthorized())
        {
            BbmLog.logInfoMessage("Attribution install request cannot find platform");
        }
        else
        {
            // Only a fresh install, with previous version code 0, sends the request. An upgrade
            // only logs, and the settings flag is not set here.
            final boolean shouldInstall = Alaska.getPreviousVersion() == 0;
            if (shouldInstall)
            {
                // The callback runs the task once the public IP request completes
                owner.attributionCallback = new AttributionPublicIpCallback(this);
                // Both the callback and the task must be assigned before getPublicIp, because the
                // callback executes owner.attributionTask.
                owner.attributionTask = new InstallAttributionTask(owner);
                // Stays -1 if getPublicIp throws.
                int currentPublicIp = -1; // Assume ip not assigned

                try
                {
                    currentPublicIp = BbmPlatformService.getPublicIp(owner.attributionCallback);
                }
                catch (final Exception exception)
                {
                    BbmLog.logErrorWithException(exception, "Attribution install request cannot get public ip", new Object[0]);
                }

                // If the public IP request could not be started, run the task without it
                if (currentPublicIp < 0)
                {
                    owner.attributionTask.execute();
                }
            }
            else
            {
                BbmLog.logInfoMessage("Attribution install request was not done, but this is an upgrade");
            }
            result = true;
        }
        return result;
    }
}

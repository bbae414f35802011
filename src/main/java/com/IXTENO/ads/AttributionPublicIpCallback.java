/*
 * Receives the result of the public IP request made by AttributionInstallTask. It stores a
 * non-blank IP on the owner's attribution task and then always executes that task.
 */
package com.IXTENO.ads;

import com.IXTENO.util.StringUtil;

final class AttributionPublicIpCallback extends AttributionIpListener
{
    final AttributionInstallTask installTask;

    AttributionPublicIpCallback(final AttributionInstallTask installTask)
    {
        super(installTask.owner);
        this.installTask = installTask;
    }

    @Override
    public final void onComplete(final String publicIp)
    {
        super.onComplete(publicIp);
        if (! StringUtil.isBlank(publicIp))
        {
            installTask.owner.attributionTask.ipAddress = publicIp;
        }
        installTask.owner.attributionTask.execute();
    }
}

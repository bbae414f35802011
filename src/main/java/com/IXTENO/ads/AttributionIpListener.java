package com.IXTENO.ads;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StringUtil;
import com.rim.bbm.BbmPlatformService.PublicIpCallback;

/**
 * This callback listener class implements the PublicIpCallback interface and is
 * called once a public ip has been received. It logs whether the ip is empty.
 */
public class AttributionIpListener implements PublicIpCallback
{
    final AdsModel host;

    public AttributionIpListener(AdsModel aAdsModel)
    {
        host = aAdsModel;
    }

    @Override
    public void onComplete(String ip)
    {
        // Logs only whether the ip is blank, never the ip itself.
        String emptyOrNot = StringUtil.isBlank(ip) ? "" : "not ";
        BbmLog.logInfoMessage("Attribution request public ip received which is " + emptyOrNot + "empty");
    }
}

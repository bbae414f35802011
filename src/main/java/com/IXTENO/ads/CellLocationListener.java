/*
 * Phone state listener that answers cell location changes by asking the collector to refresh
 * device properties, which does nothing while a collection task is pending.
 */
package com.IXTENO.ads;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellLocationListener extends PhoneStateListener
{
    final DeviceInfoCollector deviceInfo;
    final AdsModel host;

    CellLocationListener(DeviceInfoCollector aInfoCollector, AdsModel aModel)
    {
        deviceInfo = aInfoCollector;
        host = aModel;
    }

    @Override
    public final void onCellLocationChanged(CellLocation aLocation)
    {
        deviceInfo.refresh();
    }
}

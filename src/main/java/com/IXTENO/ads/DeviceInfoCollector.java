/*
 * Keeps the device properties last reported to the back end and schedules their collection. The
 * constructor registers a cell-location listener with the telephony manager and starts a first
 * refresh, and each cell change refreshes again. refresh starts a DevicePropertiesTask only when
 * none is pending, and the task clears pendingTask at its end, so overlapping triggers are dropped
 * rather than queued. getCountryCode is a static helper the task uses to turn the last network
 * location into a country code.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.IXTENO.BbmLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfoCollector
{
    /**
     * Last sent value per key; the task compares against it so only changed values are sent.
     */
    final Map<String, Object> properties;
    final String browserUserAgent;
    final TelephonyManager telephony;
    final Context context;
    private final PhoneStateListener cellListener;
    final AdsModel host;
    /**
     * Non-null while a task runs; set by refresh and cleared by the task itself.
     */
    DevicePropertiesTask pendingTask;

    DeviceInfoCollector(AdsModel aModel, Context aContext, TelephonyManager aTelephonyManager, String aBrowserUserAgent)
    {
        host = aModel;
        context = aContext;
        properties = new HashMap<String, Object>();
        telephony = aTelephonyManager;
        cellListener = new CellLocationListener(this, aModel);
        telephony.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        browserUserAgent = aBrowserUserAgent;

        // First collection, so properties go out without waiting for a cell change.
        refresh();
    }

    static String getCountryCode(Context aContext)
    {
        LocationManager locationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        Location location = null;

        // Uses only the network provider's cached fix; returns null when there is none or when
        // permission or provider lookup fails.
        try
        {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return (location != null ? getCountryCodeFromLocation(aContext, location) : null);
        }
        catch (SecurityException err)
        {
            BbmLog.logErrorWithException(err, "Can't get Last Known Location from Location Manager");
            return null;
        }
        catch (IllegalArgumentException err)
        {
            BbmLog.logErrorWithException(err, "Can't get Location Manager");
            return null;
        }
    }

    private static String getCountryCodeFromLocation(Context aContext, Location aLocation)
    {
        Geocoder geoCoder = new Geocoder(aContext);

        try
        {
            // Asks for at most one address and uses that address's country code.
            List<Address> addresses = geoCoder.getFromLocation(aLocation.getLatitude(), aLocation.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0)
            {
                return addresses.get(0).getCountryCode();
            }
        }
        catch (IOException err)
        {
            BbmLog.logErrorMessage("GeoCoder fails getting country code from location");
        }

        // Null when geocoding finds no address or throws IOException.
        return null;
    }

    public final void refresh()
    {
        if (pendingTask == null)
        {
            pendingTask = new DevicePropertiesTask(this);
            pendingTask.execute();
        }
    }
}

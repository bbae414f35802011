/*
 * Background job that gathers network, SIM, country, advertising, device-id and user-agent
 * properties and sends one deviceProperties request holding only the values that differ from those
 * cached in the collector's properties map. Each value is compared with the map and, when changed,
 * stored there and added to the request, and hasChanges decides whether anything is sent. Numeric
 * codes are stored as Double so later equals checks compare like types. At the end pendingTask is
 * cleared, which lets the collector start a new task.
 */
package com.IXTENO.ads;

import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AdsErrorCode;
import com.IXTENO.util.StringUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

final class DevicePropertiesTask extends AsyncTask
{
    final DeviceInfoCollector owner;

    DevicePropertiesTask(DeviceInfoCollector aInfoCollector)
    {
        owner = aInfoCollector;
    }

    @Override
    protected final Object doInBackground(Object[] aArgs)
    {
        // Runs off the main thread; the result is always null.
        return collectProperties();
    }

    private Void collectProperties()
    {
        // Starts empty; only changed fields are added below.
        DevicePropertiesRequest request = new DevicePropertiesRequest();

        // Stays false when nothing changed, so no request goes out.
        boolean hasChanges = false;

        // Current GSM network properties
        if (owner.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
        {
            try
            {
                // Get the MCC + MNC of the device's current GSM network
                String networkOperator = owner.telephony.getNetworkOperator();
                // At least three characters are needed for the MCC; for example "12345" gives MCC
                // 123.0 and MNC 45.0.
                if (networkOperator != null && networkOperator.length() >= 3)
                {
                    // Parsed as Double because the map holds Doubles; Double.equals never matches
                    // an Integer or a String.
                    final Double currentMccNum = Double.valueOf(networkOperator.substring(0, 3));
                    if (!currentMccNum.equals(owner.properties.get("currentMcc")))
                    {
                        owner.properties.put("currentMcc", currentMccNum);
                        request.put("currentMcc", currentMccNum.doubleValue());

                        BbmLog.logInfoMessage("DeviceProperties: currentMcc=%.0f", currentMccNum);
                        hasChanges = true;
                    }

                    // The MNC is whatever follows the first three characters and is only handled
                    // when present.
                    if (networkOperator.length() > 3)
                    {
                        Double currentMncNum = Double.valueOf(networkOperator.substring(3));
                        if (!currentMncNum.equals(owner.properties.get("currentMnc")))
                        {
                            owner.properties.put("currentMnc", currentMncNum);
                            request.put("currentMnc", currentMncNum.doubleValue());

                            BbmLog.logInfoMessage("DeviceProperties: currentMnc=%.0f", currentMncNum);
                            hasChanges = true;
                        }
                    }
                }
            }
            catch  (NullPointerException nullEx)
            {
                BbmLog.logErrorWithException(nullEx, "NetworkOperator is null");
            }
            catch  (NumberFormatException formatEx)
            {
                // A non-numeric operator string ends up here; an MCC already parsed before a bad
                // MNC stays recorded and in the request.
                BbmLog.logErrorWithException(formatEx, "Cannot parse Gsm");
            }

            // Get the name of the device's current GSM carrier
            String currentCarrier = owner.telephony.getNetworkOperatorName();
            // Blank names are skipped, so an empty name never replaces a carrier already sent.
            if (!StringUtil.isBlank(currentCarrier) && !currentCarrier.equals(owner.properties.get("currentCarrier")))
            {
                owner.properties.put("currentCarrier", currentCarrier);
                request.put("currentCarrier", currentCarrier);
                BbmLog.logInfoMessage("DeviceProperties: currentCarrier=%s", currentCarrier);
                hasChanges = true;
            }

            GsmCellLocation cellLocation = null;

            // The cast assumes a GSM cell location, which matches this branch only running for GSM
            // phones.
            try
            {
                cellLocation = (GsmCellLocation) owner.telephony.getCellLocation();
            }
            catch (SecurityException securityEx)
            {
                final String errorMsg = "DeviceProperties: Got security exception when getting cell location: "
                        + securityEx.getMessage();
                // A missing permission is logged and counted, and the cell id is simply skipped.
                BbmLog.logErrorMessage(errorMsg);
                if (Alaska.getEventTracker() != null)
                {
                    Alaska.getEventTracker().countUnusualError(AdsErrorCode.BBMCH13672.toString());
                }

            }

            if (cellLocation != null)
            {
                int cellIdInt = cellLocation.getCid();
                // -1 means the cell id is unknown, so nothing is sent for it.
                if (cellIdInt != -1)
                {
                    Double gsmCellId = Double.valueOf(cellIdInt);
                    if (!gsmCellId.equals(owner.properties.get("gsmCellId")))
                    {
                        owner.properties.put("gsmCellId", gsmCellId);
                        request.put("gsmCellId", gsmCellId.doubleValue());
                        // The id itself is logged only at verbose level; the info log only says it
                        // changed.
                        BbmLog.logVerbose("DeviceProperties: gsmCellId=%.0f", gsmCellId);
                        BbmLog.logInfoMessage("DeviceProperties: gsmCellId has changed");
                        hasChanges = true;
                    }
                }
            }
        }

        // User's current country from the location, the network or the locale
        String currentCountry = DeviceInfoCollector.getCountryCode(owner.context);
        // Fallback order: geocoded location, then the network country for a GSM phone with a ready
        // SIM, then the locale's country.
        if (StringUtil.isBlank(currentCountry))
        {
            if (owner.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                    && owner.telephony.getSimState() == TelephonyManager.SIM_STATE_READY)
            {
                currentCountry = owner.telephony.getNetworkCountryIso();
                // An empty network country also falls back to the locale.
                if (StringUtil.isBlank(currentCountry))
                {
                    currentCountry = owner.context.getResources().getConfiguration().locale.getCountry();
                }
            }
            else
            {
                currentCountry = owner.context.getResources().getConfiguration().locale.getCountry();
            }
        }
        if (!StringUtil.isBlank(currentCountry))
        {
            // Upper-cased with a fixed locale so the value and its comparison do not depend on the
            // device language; for example "de" becomes "DE".
            currentCountry = currentCountry.toUpperCase(Locale.US);
            if (!currentCountry.equals(owner.properties.get("currentCountry")))
            {
                owner.properties.put("currentCountry", currentCountry);
                request.put("currentCountry", currentCountry);
                BbmLog.logInfoMessage("DeviceProperties: currentCountry=%s", currentCountry);
                hasChanges = true;
            }
        }

        // Only perform home network checks if there is a SIM card in the device
        if (owner.telephony.getSimState() == TelephonyManager.SIM_STATE_READY)
        {
            // Get the MCC + MNC of the user's home GSM network based on the SIM
            try
            {
                // Same three-character MCC and MNC split as the network operator, here for the
                // SIM's home network.
                String simOperator = owner.telephony.getSimOperator();
                if (simOperator != null && simOperator.length() >= 3)
                {
                    final Double homeMccNum = Double.valueOf(simOperator.substring(0, 3));

                    if (!homeMccNum.equals(owner.properties.get("homeMcc")))
                    {
                        owner.properties.put("homeMcc", homeMccNum);
                        request.put("homeMcc", homeMccNum.doubleValue());
                        BbmLog.logInfoMessage("DeviceProperties: homeMcc=%.0f", homeMccNum);
                        hasChanges = true;
                    }
                    if (simOperator.length() > 3)
                    {
                        Double homeMncNum = Double.valueOf(simOperator.substring(3));
                        if (!homeMncNum.equals(owner.properties.get("homeMnc")))
                        {
                            owner.properties.put("homeMnc", homeMncNum);
                            request.put("homeMnc", homeMncNum.doubleValue());
                            BbmLog.logInfoMessage("DeviceProperties: homeMnc=%.0f", homeMncNum);
                            hasChanges = true;
                        }
                    }
                }
            }
            catch  (NullPointerException nullPointerEx)
            {
                BbmLog.logErrorWithException(nullPointerEx, "SimOperator is null");
            }
            catch (NumberFormatException formatEx)
            {
                BbmLog.logErrorWithException(formatEx, "Cannot parse SIM");
            }


            // Get the name of the user's home GSM carrier based on the SIM
            final String homeCarrier = owner.telephony.getSimOperatorName();
            if (!StringUtil.isBlank(homeCarrier) && !homeCarrier.equals(owner.properties.get("homeCarrier")))
            {
                owner.properties.put("homeCarrier", homeCarrier);
                request.put("homeCarrier", homeCarrier);
                BbmLog.logInfoMessage("DeviceProperties: homeCarrier=%s", homeCarrier);
                hasChanges = true;
            }

            // Get the user's home country based on the SIM
            final String homeCountry = owner.telephony.getSimCountryIso();
            // Stored and sent as returned, without the upper-casing applied to currentCountry.
            if (!StringUtil.isBlank(homeCountry) && !homeCountry.equals(owner.properties.get("homeCountry")))
            {
                owner.properties.put("homeCountry", homeCountry);
                request.put("homeCountry", homeCountry);
                BbmLog.logInfoMessage("DeviceProperties: homeCountry=%s", homeCountry);
                hasChanges = true;
            }
        }

        // Android Advertising ID and Limit Ad Tracking state
        final AdvertisingIdClient.Info adInfo = owner.host.fetchAdvertisingId();
        String adId = null;
        Boolean limitAdTrackingBool = null;

        // A null info leaves both the id and the tracking flag null.
        if (adInfo != null)
        {
            adId = adInfo.getId();
            limitAdTrackingBool = adInfo.isLimitAdTrackingEnabled();
        }

        LimitAdTrackingState limitAdTrackingEnum;

        // Null maps to Unavailable, true to LimitAdTracking, false to AllowAdTracking.
        if (limitAdTrackingBool == null)
        {
            limitAdTrackingEnum = LimitAdTrackingState.Unavailable;
        }
        else if (limitAdTrackingBool.booleanValue())
        {
            limitAdTrackingEnum = LimitAdTrackingState.LimitAdTracking;
        }
        else
        {
            limitAdTrackingEnum = LimitAdTrackingState.AllowAdTracking;
        }

        // A missing or empty id is cached as "" so the empty string is sent once, not on every
        // run.
        if (adId == null || adId.isEmpty())
        {
            if (!"".equals(owner.properties.get("androidAdvertisingId")))
            {
                owner.properties.put("androidAdvertisingId", "");
                request.setAdvertisingId("");
                BbmLog.logInfoMessage("DeviceProperties: Failed to get androidAdvertisingId, sending empty string");
                hasChanges = true;
            }
        }
        else
        {
            if (!adId.equals(owner.properties.get("androidAdvertisingId")))
            {
                owner.properties.put("androidAdvertisingId", adId);
                request.setAdvertisingId(adId);
                BbmLog.logInfoMessage("DeviceProperties: androidAdvertisingId=%s", adId);
                hasChanges = true;
            }
        }

        // The enum itself is cached under limitAdTrackingEnum, but its label is what the request
        // carries under limitAdTracking.
        if (!limitAdTrackingEnum.equals(owner.properties.get("limitAdTrackingEnum")))
        {
            BbmLog.logInfoMessage("DeviceProperties: limitAdTracking=%s", limitAdTrackingEnum);
            owner.properties.put("limitAdTrackingEnum", limitAdTrackingEnum);
            request.put("limitAdTracking", limitAdTrackingEnum.toString());
            hasChanges = true;
        }

        String ssaid = AdsModel.getAndroidId(owner.host);
        // A null id is skipped and never clears the cached one.
        if (ssaid != null && !ssaid.equals(owner.properties.get("androidId")))
        {
            owner.properties.put("androidId", ssaid);
            request.put("androidId", ssaid);
            BbmLog.logInfoMessage("DeviceProperties: androidId=%s", ssaid);
            hasChanges = true;
        }

        // The user agent is fixed for the collector's life, so it is normally sent only by the
        // first run.
        if (!StringUtil.isBlank(owner.browserUserAgent)
                && !owner.browserUserAgent.equals(owner.properties.get("browserUserAgent")))
        {
            owner.properties.put("browserUserAgent", owner.browserUserAgent);
            request.put("browserUserAgent", owner.browserUserAgent);
            BbmLog.logInfoMessage("DeviceProperties: browserUserAgent=%s", owner.browserUserAgent);
            hasChanges = true;
        }

        if (hasChanges)
        {
            // One combined request carries every changed field.
            owner.host.send(request);
        }

        // Cleared even when nothing changed, so the next refresh can start a new task.
        owner.pendingTask = null;

        return null;
    }
}

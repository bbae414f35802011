/*
 * Serves ad lists and ad-related requests over the connection inherited from AdService, and starts
 * the attribution install flow. Post and invite lists are built from AdCriteria queries. They are
 * held only through weak references, so a list is rebuilt once callers drop it and the collector
 * reclaims it. The first instance also creates the static DeviceInfoCollector that every later
 * instance shares. Attribution state lives in package fields that AttributionInstallTask and
 * AttributionPublicIpCallback set and read.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AdsErrorCode;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Value;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.WrappedException;
import com.IXTENO.ui.BbmWebView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for ad requests, ad lists and the attribution install request.
 */
public class AdsModel extends AdService
{
    /** Tag to identify all logs that are printed out */
    private static final String logPrefix = AdsModel.class.getName() + ": ";

    public static AdAction renderedEvent = AdAction.Rendered;
    public static AdAction browsedEvent = AdAction.Browsed;
    public static AdAction openedEvent = AdAction.Opened;
    public static AdAction viewedEvent = AdAction.Viewed;
    public static AdContext bannerType = AdContext.Banner;
    public static AdContext interstitialType = AdContext.Interstitial;

    public final Context context;
    public final AdActionRecorder deviceInfo;
    public String userAgent;

    public RegistrationTask pendingPostRequest;

    /** Attribution install request and its public IP callback */
    InstallAttributionTask attributionTask;
    /**
     * Set by AttributionInstallTask together with attributionTask; this callback runs that task
     * once the public IP request completes.
     */
    AttributionIpListener attributionCallback;
    public AttributionIpListener pendingAttribution;

    /** Cache last requested postList / inviteRequest representing active ad item objects */
    private WeakReference<Value<List<AdItem>>> cachedPostList = new WeakReference<Value<List<AdItem>>>(null);
    /**
     * A weak reference is cleared once no caller holds the list strongly, which makes the matching
     * getter build a new list.
     */
    private WeakReference<LoadableList<AdItem>> cachedInviteRequest = new WeakReference<LoadableList<AdItem>>(null);
    private WeakReference<LoadableList<AdItem>> cachedPostRequest = new WeakReference<LoadableList<AdItem>>(null);

    /** Shared instance, created by the first AdsModel */
    public static DeviceInfoCollector sharedModel;

    /** Returns the device's Android ID */
    static String getAndroidId(final AdsModel model)
    {
        return Settings.Secure.getString(model.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Clears pendingAttribution on the given model; the return value is always null.
     */
    static AttributionIpListener clearPendingAttribution(final AdsModel model)
    {
        model.pendingAttribution = null;
        return null;
    }

    /**
     * Clears pendingPostRequest on the given model; the return value is always null.
     */
    static RegistrationTask clearPendingPostRequest(final AdsModel model)
    {
        model.pendingPostRequest = null;
        return null;
    }

    public AdsModel(final ShuntConnection shunt, final Context context, final ObjectBuffer buffer)
    {
        super(shunt, buffer);

        this.context = context;
        deviceInfo = new AdActionRecorder(context);

        // Wall-clock timing around the WebView user-agent lookup, so its cost during construction
        // shows in the log.
        final long uaStart = System.currentTimeMillis();
        userAgent = retrieveUserAgent(context);
        final long uaTime = System.currentTimeMillis() - uaStart;
        BbmLog.logInfoMessage(logPrefix + "Took " + uaTime + " milliseconds to retrieve UserAgent");

        // Only the first AdsModel creates the shared collector; later instances leave it built
        // from the first model and its user agent.
        if (sharedModel == null)
        {
            sharedModel = new DeviceInfoCollector(this, context, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), userAgent);
        }
    }

    /** Returns the cached post request, creating it if it is gone */
    public final LoadableList<AdItem> getPostRequest()
    {
        // Read into a local so the strong reference keeps the list alive between the null check
        // and the return.
        LoadableList<AdItem> postRequest = cachedPostRequest.get();
        if (postRequest == null)
        {
            final AdCriteria query = new AdCriteria();
            query.setAdType(AdType.Post);
            query.setWasShared(Boolean.FALSE);
            postRequest = super.getAds(query);

            cachedPostRequest = new WeakReference<LoadableList<AdItem>>(postRequest);
        }
        return postRequest;
    }

    /** Returns the cached invite request, creating it if it is gone */
    public final LoadableList<AdItem> getInviteRequest()
    {
        LoadableList<AdItem> inviteRequest = cachedInviteRequest.get();
        if (inviteRequest == null)
        {
            final AdCriteria query = new AdCriteria();
            query.setAdType(AdType.Invite);
            query.setWasShared(Boolean.FALSE);
            inviteRequest = super.getAds(query);
            cachedInviteRequest = new WeakReference<LoadableList<AdItem>>(inviteRequest);
        }
        return inviteRequest;
    }

    /** Get a list of invite ads that have not been opened */
    public final Value<List<AdItem>> getPostList()
    {
        // Wraps the invite request in a filter that keeps only ads whose isOpened is false.
        Value<List<AdItem>> postList = cachedPostList.get();
        if (postList == null)
        {
            postList = new FilteredAdsList(this, getInviteRequest());
            cachedPostList = new WeakReference<Value<List<AdItem>>>(postList);
        }
        return postList;
    }

    /**
     * Request for ad's orderingIndex to be updated.
     *
     * @param adUuid, Ad Item UUID
     * @param orderingIndex, new ordering index
     */
    public final void requestOrderingChange(final String adUuid, final String orderingIndex)
    {
        BbmLog.logDebugMessage("Requesting list change for SponsoredPost " + adUuid + ": orderingIndex=" + orderingIndex);

        try
        {
            // Builds one item {"id": adUuid, "position": {"orderingIndex": orderingIndex}} and
            // sends it as an "ad" list change; e.g. ("a1", "5") sends a one-element list holding
            // that object.
            final JSONObject ad = new JSONObject();
            ad.put("id", adUuid);

            final JSONObject position = new JSONObject();
            position.put("orderingIndex", orderingIndex);
            ad.put("position", position);

            final List<JSONObject> items = new ArrayList<JSONObject>();
            items.add(ad);
            super.send(ListRequests.newListChange(items, "ad"));
        }
        catch (final JSONException exception)
        {
            // A JSON failure is only logged, so the change is not sent and the caller is not told.
            BbmLog.logErrorWithException(exception, "Requesting list change for SponsoredPost " + adUuid, new Object[0]);
        }
    }

    /**
     * Sends a global flag with the given boolean value.
     * <p/>
     * @param flag,  flag name
     * @param value, flag value
     */
    public final void sendGlobalFlag(final String flag, final Boolean value)
    {
        try
        {
            final List<JSONObject> items = new ArrayList<JSONObject>();
            // E.g. ("x", TRUE) sends [{"name":"x","value":true}] as a "global" list change; with a
            // null value, org.json's put leaves the "value" key out.
            items.add(new JSONObject().put("name", flag).put("value", value));
            super.send(ListRequests.newListChange(items, "global"));
        }
        catch (final JSONException exception)
        {
            // Unlike requestOrderingChange, a JSON failure here reaches the caller as the
            // unchecked WrappedException.
            throw new WrappedException(exception);
        }
    }

    /** Starts the attribution install request unless one is running or it has been done already */
    public final void requestAttribution()
    {
        // A non-null attributionTask means AttributionInstallTask has already found the platform
        // and created the task.
        if (attributionTask != null)
        {
            BbmLog.logInfoMessage("Attribution install request in progress");
        }
        else if (Alaska.getSettings().isInstallAttribution())
        {
            BbmLog.logInfoMessage("Attribution install request has done already");
        }
        else
        {
            // AttributionInstallTask.check returns false until the service connector exists and is
            // authorized, then creates and starts the install task.
            AutoMonitor.start(new AttributionInstallTask(this));
        }
    }

    /** Retrieve the advertising id info, or null if it can't be retrieved */
    final AdvertisingIdClient.Info fetchAdvertisingId()
    {
        AdvertisingIdClient.Info adInfo = null;
        try
        {
            // Every failure below is logged and leaves adInfo null, so callers must handle a null
            // result.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        }
        catch (final IOException e)
        {
            BbmLog.logWarningWithException(e, "AdsModel AdvertisingId could not be retrieved due to IOException", new Object[0]);
        }
        catch (final GooglePlayServicesRepairableException e)
        {
            BbmLog.logWarningMessage("AdsModel AdvertisingId could not be retrieved due to GooglePlayServicesRepairableException: " + e.getMessage());
        }
        catch (final GooglePlayServicesNotAvailableException e)
        {
            BbmLog.logWarningMessage("AdsModel AdvertisingId could not be retrieved due to GooglePlayServicesNotAvailableException: " + e.getMessage());
        }
        catch (final Exception e)
        {
            // The catch-all comes last, so the IO and Play services cases keep their own warning
            // messages.
            BbmLog.logErrorWithException(e, "AdsModel AdvertisingId could not be retrieved", new Object[0]);
        }
        return adInfo;
    }

    /** Returns the WebView user agent, or null if it can't be retrieved */
    public static String retrieveUserAgent(final Context context)
    {
        String retrievedValue = null;
        try
        {
            retrievedValue = BbmWebView.getUserAgent(context);
        }
        catch (final Exception e)
        {
            // Any exception leaves the result null; the constructor then stores that null as
            // userAgent and passes it to DeviceInfoCollector.
            BbmLog.logErrorMessage("AdsModel: Got exception when getting webview user agent: " + e.getMessage(), new Object[0]);

            // The event tracker may be absent; the unusual error is counted only when it exists,
            // under the label of BBMCH13683.
            if (Alaska.getEventTracker() != null)
            {
                Alaska.getEventTracker().countUnusualError(AdsErrorCode.BBMCH13683.toString());
            }
        }
        return retrievedValue;
    }
}

/*
 * Owns the process's single briroto library instance, reached through the holder's singleton.
 * initialize creates, starts and configures it, gives it to a BrirotoStore, registers the event
 * listener and starts the avatar sync monitor. The library is left inactive until setActive(true).
 * isAvailable combines a check for a map provider with the static failed flag. After a
 * BrirotoException, both initialize and isAvailable stop short.
 */
package com.IXTENO;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.compat.maps.MapViewFactory;
import com.IXTENO.util.briroto.BrirotoStore;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.hal.BrirotoException;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;

public final class BrirotoManager
{
    /**
     * Shared across all instances; failed stays true for the process once a BrirotoException is
     * caught.
     */
    private static boolean enabled;
    private static boolean failed;
    public GBriroto briroto;
    public BrirotoStore conversationHelper;
    /**
     * Registered on briroto during initialize; BrirotoEventListener may later move it onto a
     * ticket.
     */
    final GEventListener eventListener;
    private final String prefName;
    /**
     * Null until initialize succeeds; AvatarSyncTask reads and writes the stored avatar hash
     * through it.
     */
    SharedPreferences prefs;
    private final ObservableMonitor syncTask;

    public BrirotoManager()
    {
        briroto = null;
        conversationHelper = null;
        prefName = "briroto_conversation_helper";
        // Both objects are built here, but the sync task only starts once initialize succeeds.
        syncTask = new AvatarSyncTask(this);
        eventListener = new BrirotoEventListener(this);
    }

    public static BrirotoManager getInstance()
    {
        return BrirotoManagerHolder.INSTANCE;
    }

    public static boolean isAvailable(Context context)
    {
        boolean mapAvailable = true;
        // Google Maps counts only when Play Services is supported and its availability check
        // returns 0; otherwise MapQuest alone enables it. For example, with no Play Services but
        // MapQuest present, enabled becomes true and the result is true unless failed.
        if(MapViewFactory.isGoogleMapsAvailable() && GooglePlayServicesUtil.isSupported(context) && GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0)
            enabled = true;
        else
        if(MapViewFactory.isMapQuestAvailable())
            enabled = true;
        else
            enabled = false;

        // Each call also overwrites the shared enabled flag.
        if(!enabled || failed)
            mapAvailable = false;

        return mapAvailable;
    }

    public final void addListener(GEventListener geventlistener)
    {
        // Needs a prior successful initialize; briroto is null until then.
        briroto.addListener(geventlistener);
    }

    public final void initialize(Context context)
    {
        // Runs setup at most once while briroto is set, and never after a BrirotoException.
        if(briroto == null && !failed)
        {
            try
            {
                briroto = BrirotoFactory.createBriroto(context, "api.briroto.com", "YOUR_BRIROTO_API_KEY");
                briroto.start();
                briroto.getHistoryManager().setExpirationMode(1);
                briroto.getHistoryManager().enableCancellationTimer(true);
                // The cancellation timeout is read from the app's integer resources.
                briroto.getHistoryManager().setCancellationTimeout(context.getResources().getInteger(R.integer.briroto_cancellation_timeout));
                conversationHelper = new BrirotoStore();
                // Copies the new instance into the store only if the store does not already hold
                // one.
                if(conversationHelper.briroto == null && briroto != null)
                    conversationHelper.briroto = briroto;
                briroto.getUserManager().setUserTrackingMode(1);
                briroto.addListener(eventListener);
                // Starts inactive; callers switch it on through setActive.
                briroto.setActive(false);
                // prefs is assigned before the sync task starts, because the task reads and writes
                // the avatar hash through it.
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                syncTask.start();
            }
            catch(BrirotoException glympseexception)
            {
                // Any partly configured instance is dropped, so briroto reads null again.
                briroto = null;
                failed = true;
            }
            catch(NoClassDefFoundError noclassdeffounderror)
            {
                // A missing library clears briroto but leaves failed false, so a later initialize
                // tries again.
                briroto = null;
            }
        }
    }

    public final void removeListener(GEventListener geventlistener)
    {
        // The library may have stopped and been dropped already.
        if(briroto != null)
            briroto.removeListener(geventlistener);
    }

    /**
     * Does nothing before initialize or after a failed setup.
     */
    public final void setActive(boolean active)
    {
        if(briroto != null)
            briroto.setActive(active);
    }

    static
    {
        enabled = true;
        failed = false;
    }
}

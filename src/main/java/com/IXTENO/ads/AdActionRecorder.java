/*
 * Records ad tracking actions and chains them so that later actions first record earlier ones:
 * Opened and Browsed record Viewed, and Viewed records Rendered. Each step is skipped when the
 * matching flag on the ad is already set. Rendered and Browsed only proceed when the main-thread
 * check passes. Plain actions go straight to AdUtils.recordAdAction. Rendered, and Browsed when
 * the ad has a script for it, are also handed to a lazily built AdOperationManager. That manager
 * reports back through onActionRecorded, which here only logs.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.os.Looper;

import com.IXTENO.BbmLog;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ToastUtil;

public class AdActionRecorder
        implements AdActionCallback
{
    private static final String LOG_PREFIX = AdActionRecorder.class.getName() + ": ";
    /**
     * Null until getManager first needs it; the manager is given this recorder as its callback and
     * this recorder's scheduler.
     */
    protected AdOperationManager manager = null;
    protected Context context;
    /**
     * Taken from the AppExecutor instance and shared with the manager, which runs its operations
     * on it.
     */
    protected TaskScheduler scheduler;

    public AdActionRecorder(final Context context)
    {
        this.context = context;
        this.scheduler = AppExecutor.getInstance();
    }

    /**
     * Not synchronized; both callers reach it only after passing the main-thread check, so
     * creation happens on the main thread.
     */
    private AdOperationManager getManager()
    {
        if (this.manager == null) {
            this.manager = new AdOperationManager(this.context, this, this.scheduler);
        }
        return this.manager;
    }

    private static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Example: Opened on a fresh ad recurses to Viewed, which recurses to Rendered, so Rendered,
     * Viewed and Opened are recorded in that order. Opened has no flag check, so it is recorded on
     * every call.
     */
    public final void recordAction(final AdItem ad, final AdAction action, final AdContext actionContext)
    {
        switch (action)
        {
            // Unknown actions are logged and ignored here, whereas AdOperationManager.recordAction
            // throws for actions it cannot handle.
            default:
                BbmLog.logErrorMessage(LOG_PREFIX + "Cannot record action=" + action, new Object[0]);
                break;
            case Rendered:
                if (!ad.isRendered)
                {
                    // ToastUtil.checkFailed is given the main-thread test; recording proceeds only
                    // when it reports no failure.
                    if (!ToastUtil.checkFailed(isMainThread(), "Must execute Render tracking event on the main thread"))
                    {
                        BbmLog.logInfoMessage(LOG_PREFIX + "Recording action=" + action + " for adId=" + ad.id);
                        AdUtils.recordAdAction(action, actionContext, ad.id);
                        AdOperationManager manager = getManager();
                        // The script-backed render operation is always tagged Banner, whatever
                        // actionContext the caller passed.
                        AdContext trackingAction = AdContext.Banner;
                        if (!ToastUtil.checkFailed(AdOperationManager.isMainThread(), "Must execute Render tracking event on the main thread"))
                        {
                            BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Recording render for adId=" + ad.id);
                            // This runs in addition to the plain tracking call above; the manager
                            // itself ignores ads whose render script is empty or that have
                            // expired.
                            manager.recordAction(ad, AdsModel.renderedEvent, trackingAction);
                        }
                    }

                }
                else
                {
                    new StringBuilder().append(LOG_PREFIX).append("Skipping Rendered event for ").append(ad.id);
                    BbmLog.flush();
                }
                break;

            case Viewed:
                // The nested Rendered call and the Viewed call below both use Banner, ignoring the
                // caller's actionContext.
                recordAction(ad, AdAction.Rendered, AdContext.Banner);
                if (!ad.isViewed)
                {
                    BbmLog.logInfoMessage(LOG_PREFIX + "Recording action=" + action + " for adId=" + ad.id);
                    AdUtils.recordAdAction(action, AdContext.Banner, ad.id);
                }
                else
                {
                    new StringBuilder().append(LOG_PREFIX).append("Skipping Viewed event for ").append(ad.id);
                    BbmLog.flush();
                }
                break;

            case Opened:
                // Viewed is recorded first so that an open also counts as a view and a render.
                recordAction(ad, AdAction.Viewed, AdContext.Banner);
                BbmLog.logInfoMessage(LOG_PREFIX + "Recording action=" + action + " for adId=" + ad.id + " actionContext=" + actionContext);
                AdUtils.recordAdAction(action, actionContext, ad.id);
                break;

            case Browsed:
                if (!ad.isBrowsed)
                {
                    if (!ToastUtil.checkFailed(isMainThread(), "Must execute Browse tracking event on the main thread"))
                    {
                        // Viewed is chained only after the main-thread check, so a failed check
                        // records nothing for this action.
                        recordAction(ad, AdAction.Viewed, AdContext.Banner);
                        BbmLog.logInfoMessage(LOG_PREFIX + "Recording action=" + action + " for adId=" + ad.id + " actionContext=" + actionContext);

                        // Without JS for this action, only the plain tracking call is made
                        if (StringUtil.isBlank(AdUtils.getAdScript(ad, action)))
                        {
                            AdUtils.recordAdAction(action, actionContext, ad.id);
                        }
                        else
                        {
                            // A script exists here, so the browse goes through the manager instead
                            // of the plain tracking call.
                            AdOperationManager manager = getManager();
                            if (!ToastUtil.checkFailed(AdOperationManager.isMainThread(), "Must execute Browse tracking event on the main thread"))
                            {
                                BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Recording browse for adId=" + ad.id);
                                manager.recordAction(ad, AdsModel.browsedEvent, actionContext);
                            }
                        }
                    }
                }
                else
                {
                    new StringBuilder().append(LOG_PREFIX).append("Skipping Browsed event for ").append(ad.id);
                    BbmLog.flush();
                }
                break;

            case LoadedAndRemovable:
                // An ad with the flag already set is skipped without logging.
                if (!ad.isLoadedAndRemovable)
                {
                    BbmLog.logInfoMessage(LOG_PREFIX + "Recording action=" + action + " for adId=" + ad.id);
                    AdUtils.recordAdAction(action, AdContext.Banner, ad.id);
                }
                break;
        }
    }

    /**
     * Called by AdOperationCallbackImpl after each manager operation, with wasSuccessful true from
     * onSuccess and false from onFailure.
     */
    @Override
    public final void onActionRecorded(final AdItem ad, final AdAction action, final AdContext actionContext, final boolean wasSuccessful)
    {
        BbmLog.logInfoMessage(LOG_PREFIX + "JS action recorded callback fired for adId=" + ad.id + " action=" + action + " actionContext=" + actionContext + " wasSuccessful=" + wasSuccessful);
    }
}

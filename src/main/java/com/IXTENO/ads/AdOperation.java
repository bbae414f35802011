package com.IXTENO.ads;

import android.content.Context;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AdsErrorCode;
import com.IXTENO.util.TaskScheduler;

/**
 * This class represents the ad operation flow
 */
public class AdOperation implements Runnable
{
    /**
     * True from web view creation until complete() or fail(). The timeout task and the web view
     * client both read it.
     */
    boolean executing;
    /** runnable to execute a failure of this operation if it goes on for too long */
    private Runnable timeoutRunnable;
    /** timeout for executing this operation */
    private long timeoutMillis;
    /** The expected type of operation */
    AdAction action;
    /** The state object of the flow this operation belongs to; it holds the ad and
     *  the completion flags of the render and browse operations
     */
    AdOperationState state;
    /** callback to run when done with this operation */
    AdOperationCallback listener;
    /** scheduler for running the timeout check */
    TaskScheduler scheduler;
    /** ad context */
    AdContext adType;
    /** The prefetch flag of the op to be executed */
    private boolean prefetch;
    private Context context;

    /** a handle to the ad web view to load data and notify success and fail */
    private HiddenWebView webView;

    static final String LOG_PREFIX = AdOperation.class.getName() + ": ";

    /**
     * Creates an AdOperation
     *
     * @param aOperationState the state of the flow this operation belongs to
     * @param aOperationType the type of action for this operation
     * @param aAdType ad context
     * @param aListener the callback for completion of this operation
     * @param aTaskScheduler the scheduler for running the timeout check
     * @param aContext a context object
     */
    public AdOperation(AdOperationState aOperationState, AdAction aOperationType, AdContext aAdType,
            AdOperationCallback aListener, TaskScheduler aTaskScheduler, Context aContext)
    {
        executing = false;
        prefetch = false;

        state = aOperationState;
        action = aOperationType;
        adType = aAdType;
        // The timeout is 60 seconds and is set only here.
        timeoutMillis = 60000L;
        listener = aListener;
        scheduler = aTaskScheduler;
        context = aContext;
        prefetch = false;
    }

    @Override
    public void run()
    {
        BbmLog.logInfoMessage(LOG_PREFIX + "Operation started for " + state);

        String scriptToRun;

        // Only the rendered and browsed events have a script. Any other action fails at once,
        // before a web view is created.
        if(action == AdsModel.renderedEvent)
        {
            scriptToRun = AdUtils.getAdScript(state.ad, AdsModel.renderedEvent);
        }
        else if(action == AdsModel.browsedEvent)
        {
             scriptToRun = AdUtils.getAdScript(state.ad, AdsModel.browsedEvent);
        }
        else
        {
            BbmLog.logErrorMessage(LOG_PREFIX + "Invalid action=" + action + " for " + this);
            fail();
            return;
        }

        BbmLog.logInfoMessage(LOG_PREFIX + "Executing js for " + this);

        try
        {
            // If web view creation fails, the error is tracked and the operation fails. executing
            // is still false at that point.
            webView = new HiddenWebView(context, prefetch);
        }
        catch (Exception exception)
        {
            String errorMsg = LOG_PREFIX + "Got exception when initializing JsAdWebView: "
                    + exception.getMessage();
            BbmLog.logErrorMessage(errorMsg);
            if(Alaska.getEventTracker() != null)
            {
                Alaska.getEventTracker().countUnusualError(AdsErrorCode.BBMCH13683.toString());
            }
            fail();
            return;
        }

        // Set before the client is attached, so its url callbacks let loading go on during this
        // run.
        executing = true;

        webView.webView.setWebViewClient(new OperationWebViewClient(this));

        // Track the browse action
        if (action == AdAction.Browsed)
        {
            AdUtils.recordAdAction(action, adType, state.ad.id);
        }

        webView.webView.loadData(scriptToRun, "text/html", "UTF-8");

        BbmLog.logInfoMessage(LOG_PREFIX + "Finished loading data for " + this);

        // Scheduled after loading starts. complete() or fail() removes it; if it fires while still
        // executing, the operation fails.
        timeoutRunnable = new OperationTimeoutTask(this);
        scheduler.executeDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Trigger a success call back and cleanup
     */
    final void complete()
    {
        // executing is cleared and the timeout cancelled before the listener runs. A late timeout
        // or url callback then sees the operation as finished.
        executing = false;
        cancelTimeout();
        if (listener != null)
        {
            listener.onSuccess(this);
        }
    }

    /**
     * Cancel the timeout
     */
    final void cancelTimeout()
    {
        // Can be called repeatedly. After the first call timeoutRunnable is null, so later calls
        // do nothing.
        if (timeoutRunnable != null)
        {
            scheduler.cancel(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Trigger a failure call back and cleanup
     */
    final void fail()
    {
        // Same cleanup as complete(), but the listener gets onOperationFailed.
        executing = false;
        cancelTimeout();
        if (listener != null)
        {
            listener.onFailure(this);
        }
    }

    @Override
    public String toString()
    {
        // state.ad must be non-null, or this throws NullPointerException.
        return LOG_PREFIX + "adId=" + state.ad.id + " operationType=" + action + " executing=" + executing;
    }
}

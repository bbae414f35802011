/*
 * Runs script-backed tracking operations for ads, at most three at a time, and holds the rest in a
 * first-in-first-out queue. recordAction accepts only Rendered and Browsed. It prunes expired
 * per-ad state, rejects empty scripts and expired ads, and finds or creates the ad's state.
 * recordOperation then drops duplicates and either starts or queues the operation. When operations
 * finish, AdOperationCallbackImpl updates these same lists and starts the next queued one.
 */
package com.IXTENO.ads;

import android.content.Context;
import android.os.Looper;

import com.IXTENO.BbmLog;
import com.IXTENO.util.TaskScheduler;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class AdOperationManager
{
  static final String LOG_PREFIX;
  AdActionCallback actionCallback;
  protected AdOperationCallback operationCallback = new AdOperationCallbackImpl(this);
  /**
   * One entry per ad id, created on first request and removed once the ad's expiryTime is reached.
   */
  protected ArrayList<AdOperationState> adStates = new ArrayList();
  protected ArrayList<AdOperation> runningOperations = new ArrayList();
  /**
   * Queued operations are started in insertion order by the completion callback.
   */
  protected LinkedList<AdOperation> queuedOperations = new LinkedList();
  protected TaskScheduler scheduler;
  private Context context;

  static
  {
    LOG_PREFIX = AdOperationManager.class.getName() + ": ";
  }

  public AdOperationManager(final Context context, final AdActionCallback actionCallback, final TaskScheduler scheduler)
  {
    this.context = context;
    this.actionCallback = actionCallback;
    this.scheduler = scheduler;
  }

  static boolean isMainThread()
  {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  final void removeExpiredStates()
  {
    // expiryTime is compared in seconds. Example: expiryTime 1000 with now 1000 is removed, since
    // only a later expiry is kept.
    long now = System.currentTimeMillis() / 1000L;
    // Matches are collected first and removed afterwards, so the list is not changed while it is
    // being iterated.
    ArrayList<AdOperationState> itemsToDelete = new ArrayList();
    Iterator<AdOperationState> iterator = this.adStates.iterator();
    while (iterator.hasNext()) {
      AdOperationState state = iterator.next();
      if (state.ad.expiryTime > now) {
        continue;
      }
      itemsToDelete.add(state);
    }
    this.adStates.removeAll(itemsToDelete);
  }

  private void recordOperation(final AdOperationState state, final AdAction action, final AdContext actionContext)
  {
    boolean isDuplicate = false;
    // An ad already flagged as rendered has its render step marked finished, so a Rendered request
    // below is dropped.
    if (state.ad.isRendered)
    {
      state.renderFinished = true;
    }
      if (action == AdsModel.renderedEvent && state.renderFinished) {
        isDuplicate = true;
      } else if (action == AdsModel.browsedEvent && state.browsedFinished) {
        isDuplicate = true;
      } else {
        // Running and queued operations are checked here. A repeat request is a duplicate when an
        // operation for the same adId and action is already running or waiting in the queue.
        for (AdOperation result : Iterables.concat(this.runningOperations, this.queuedOperations)) {
          if (result.state.ad.id.equals(state.ad.id) && (action == result.action)) {
            isDuplicate = true;
            break;
          }
        }
      }
    if (isDuplicate)
    {
      BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Will not record operation=" + action + " for adId=" + state.ad.id + " since it's a duplicate");
      return;
    }
    // Built with this manager's operationCallback, so its completion is handled by
    // AdOperationCallbackImpl.
    AdOperation result = new AdOperation(state, action, actionContext, this.operationCallback, this.scheduler, this.context);
    // At most three operations run at once; the rest wait in the queue
    if (this.runningOperations.size() < 3)
    {
      this.runningOperations.add(result);
      this.scheduler.execute(result);
      BbmLog.logInfoMessage(LOG_PREFIX + "Scheduled " + result);
    }
    else
    {
      this.queuedOperations.add(result);
      BbmLog.logInfoMessage(LOG_PREFIX + "Queued up " + result);
    }
  }

  /**
   * Expired states are pruned first, so a state found below belongs to an ad that has not yet
   * expired.
   */
  final void recordAction(final AdItem ad, final AdAction action, final AdContext actionContext)
  {
    removeExpiredStates();
    switch (action)
    {
      case Rendered:
      // Rendered and Browsed share the same path.
      case Browsed:

      String js = AdUtils.getAdScript(ad, action);
      if ((js == null) || (js.isEmpty()))
      {
        BbmLog.logInfoMessage(LOG_PREFIX + "JS for adId=" + ad.id + " action=" + action + " is empty; ignoring");
        return;
      }
      long currentTimestampInSecs = System.currentTimeMillis() / 1000L;
      // An ad whose expiryTime equals the current second is already expired, the same rule
      // removeExpiredStates uses.
      if (ad.expiryTime <= currentTimestampInSecs)
      {
        BbmLog.logInfoMessage(LOG_PREFIX + "Will not record action=" + action + " for adId=" + ad.id + " because ad is expired");
        return;
      }
      AdOperationState state = null;
      Iterator<AdOperationState> iterator = this.adStates.iterator();
      // Same scan as in AdOperationCallbackImpl: the first state with this ad id is used,
      // otherwise a new one is created.
      while (true) {
        if (iterator.hasNext())
        {
          AdOperationState result = iterator.next();
          if (!result.ad.id.equals(ad.id)) {
            continue;
          }
          state = result;
        }
        if (state == null)
        {
          state = new AdOperationState(ad);
          // The state is added before the operation starts so the completion callback can find it
          // by ad id.
          this.adStates.add(state);
        }
        recordOperation(state, action, actionContext);
        return;
      }

    default:
      // Any other action reaching the manager is a caller error and throws.
      throw new IllegalArgumentException(LOG_PREFIX + "Cannot record action=" + action + " for adId=" + ad.id + " type=" + ad.type + " subtype" + ad.subType);
    }
  }
}

/*
 * Completes the manager's bookkeeping when an operation ends. Both methods prune expired ad
 * states, mark the finished step on the ad's state, and remove the operation from the running
 * list. They then start the oldest queued operation if fewer than three remain running, and
 * forward the result to the action callback. The only difference is the success flag they pass on.
 * The class works directly on the manager's adStates, runningOperations and queuedOperations.
 */
package com.IXTENO.ads;

import com.IXTENO.BbmLog;

import java.util.Iterator;

final class AdOperationCallbackImpl
  implements AdOperationCallback
{
  final AdOperationManager manager;

  AdOperationCallbackImpl(final AdOperationManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onSuccess(final AdOperation result)
  {

    BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Callback received for successful execution of " + result);
    this.manager.removeExpiredStates();
    AdOperationState adState = null;
    Iterator<AdOperationState> iterator = this.manager.adStates.iterator();
    // The loop scans for the first state with the operation's ad id; the code after the scan runs
    // once, on the first match or after the iterator is exhausted, and then returns.
    while(true) {
      if (iterator.hasNext())
      {
        AdOperationState results = iterator.next();
        if (!results.ad.id.equals(result.state.ad.id)) {
          continue;
        }
        adState = results;
      }
      if (adState != null)
      {
        // Actions are compared by reference against the AdsModel events; any other action leaves
        // both flags untouched.
        if (result.action == AdsModel.renderedEvent) {
          // Once set, recordOperation treats later render requests for this ad as duplicates while
          // its state lives.
          adState.renderFinished = true;
        } else if (result.action == AdsModel.browsedEvent) {
          adState.browsedFinished = true;
        }
      }

      this.manager.runningOperations.remove(result);
      // Same limit of three as recordOperation. Example: three running, one finishes, two remain,
      // so the oldest queued operation is started.
      if (this.manager.runningOperations.size() < 3)
      {
        AdOperation queuedUpOperation = this.manager.queuedOperations.poll();
        if (queuedUpOperation != null)
        {
          this.manager.runningOperations.add(queuedUpOperation);
          this.manager.scheduler.execute(queuedUpOperation);
          BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Scheduled a queued up operation " + queuedUpOperation);
        }
      }
      else if (!this.manager.queuedOperations.isEmpty())
      {
        BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Cannot schedule a queued up operation since already running " + this.manager.runningOperations.size() + " operations");
      }
      // Always reports success from this path, with the ad type stored on the operation as the
      // context.
      this.manager.actionCallback.onActionRecorded(result.state.ad, result.action, result.adType, true);
      return;
    }
  }

  @Override
  public final void onFailure(final AdOperation result)
  {
    AdOperationState adState;
    BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Callback received for failed execution of " + result);
    this.manager.removeExpiredStates();
    adState = null;
    Iterator<AdOperationState> iterator = this.manager.adStates.iterator();
    while(true) {
      if (iterator.hasNext())
      {
        AdOperationState results = iterator.next();
        if (!results.ad.id.equals(result.state.ad.id)) {
          continue;
        }
        adState = results;
      }
      if (adState != null)
      {
        // A failure also marks the step finished, so a repeat request stays a duplicate until the
        // ad's state expires.
        if (result.action == AdsModel.renderedEvent) {
          adState.renderFinished = true;
        } else if (result.action == AdsModel.browsedEvent) {
          adState.browsedFinished = true;
        }
      }
      this.manager.runningOperations.remove(result);
      if (this.manager.runningOperations.size() < 3)
      {
        AdOperation queuedUpOperation = this.manager.queuedOperations.poll();
        if (queuedUpOperation != null)
        {
          this.manager.runningOperations.add(queuedUpOperation);
          this.manager.scheduler.execute(queuedUpOperation);
          BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Scheduled a queued up operation " + queuedUpOperation);
        }
      }
      else if (!this.manager.queuedOperations.isEmpty())
      {
        BbmLog.logInfoMessage(AdOperationManager.LOG_PREFIX + "Cannot schedule a queued up operation since already running " + this.manager.runningOperations.size() + " operations");
      }
      // Reports failure; apart from this flag the handling matches onSuccess.
      this.manager.actionCallback.onActionRecorded(result.state.ad, result.action, result.adType, false);
      return;
    }
  }
}

/*
 * Finishes an ad operation when its web view reports a page load has ended, but only while that
 * operation is still executing.
 */
package com.IXTENO.ads;

import com.IXTENO.BbmLog;

/**
 * Handles the page finished callback of an ad operation's web view.
 */
final class PageFinishedRunnable
  implements Runnable
{
  final OperationWebViewClient client;
  final String url;

  PageFinishedRunnable(final OperationWebViewClient client, final String url)
  {
    this.client = client;
    this.url = url;
  }

  @Override
  public final void run()
  {
    // A callback that arrives while the operation is not executing is logged and dropped without
    // calling complete.
    if (!client.operation.executing)
    {
      BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Ignoring page finished callback for " + client.operation.state + " since request not in progress");
      return;
    }
    BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Page finished callback for " + client.operation.state);
    client.operation.complete();
  }
}

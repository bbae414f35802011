/*
 * Builds a "groupRestoreManualRetry" message whose only parameter is the id of a restore status.
 */
package com.IXTENO.group;

public final class GroupRestoreManualRetryRequest extends Request {
  public GroupRestoreManualRetryRequest(String restoreStatusId) {
    super("groupRestoreManualRetry");
    putParameter("restoreStatusId", restoreStatusId);
  }
}

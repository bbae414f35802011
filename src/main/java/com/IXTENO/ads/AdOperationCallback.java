/*
 * Notified when an ad operation finishes, either successfully or not.
 */
package com.IXTENO.ads;

public abstract interface AdOperationCallback
{
  public abstract void onSuccess(AdOperation operation);

  public abstract void onFailure(AdOperation operation);
}

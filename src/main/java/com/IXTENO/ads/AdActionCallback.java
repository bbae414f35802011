/*
 * Receives the outcome of an ad tracking operation, with a flag telling whether it succeeded.
 */
package com.IXTENO.ads;

public abstract interface AdActionCallback
{
  public abstract void onActionRecorded(AdItem ad, AdAction action, AdContext trackingAction, boolean wasSuccessful);
}

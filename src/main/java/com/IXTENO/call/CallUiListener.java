/*
 * Callbacks through which the call manager tells the call screen of state changes.
 */
package com.IXTENO.call;

public interface CallUiListener {
  void onCallCleared();

  void onRatingRequested(boolean requestDetails);

  void onCallConnected();

  void onCallAudioStarted();

  void onCallDialing();
}

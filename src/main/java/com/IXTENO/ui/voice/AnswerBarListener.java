/*
 * Callbacks the answer bar sends for decisions, drag tracking and progress.
 */
package com.IXTENO.ui.voice;

public interface AnswerBarListener {
  void onAccepted();
  void onRejected();
  void onTrackingStarted();
  void onTrackingStopped();
  void onProgressChanged(int progress, boolean rightPast, boolean leftPast);
}

/*
 * Per-item vibration choice; ChatNotifier keeps its default when an item has none.
 */
package com.IXTENO.ui.notifications;

public interface VibrationPolicy {

	boolean shouldVibrate();
}

/*
 * One entry that ChatNotifier shows: text, icons, ordering timestamp, tap intent, vibration
 * choice, and a source bit that selects the section opened.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public interface NotificationItem {

	String getTitle();

	String getMessage();

	int getSmallIconResId();

	Long getTimestamp();

	Bitmap getLargeIcon();

	PendingIntent getContentIntent();

	VibrationPolicy getVibrationPolicy();

	int getSource();
}

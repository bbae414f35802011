/*
 * Handles a list-dialog tap: positions 0 to 2 update the rate notification state, then any tap
 * dismisses the dialog and rebuilds the slide menu for the selected section.
 */
package com.IXTENO.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.util.UpgradeLauncher;

final class ChannelDialogItemClickListener implements AdapterView.OnItemClickListener {
	private final AlertDialog val$dialog;
	private final long val$ts;
	private final MainActivity activity;

	ChannelDialogItemClickListener(MainActivity activity, long j, AlertDialog alertDialog) {
		this.activity = activity;
		this.val$ts = j;
		this.val$dialog = alertDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		// Positions 0 and 2 pass false and 0L; only position 1 passes true with the stored
		// timestamp, and position 0 also starts the upgrade launcher.
		if (i == 2) {
			MainActivity.updateRateNotification(false, 0L);
		} else if (i == 1) {
			MainActivity.updateRateNotification(true, this.val$ts);
		} else if (i == 0) {
			MainActivity.updateRateNotification(false, 0L);
			UpgradeLauncher.launch(this.activity, false);
		}
		this.val$dialog.dismiss();
		this.activity.buildSlideMenuItems(this.activity.secondaryMenuFragment, this.activity.selectedSectionId());
	}
}

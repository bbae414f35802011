package com.IXTENO.ui.activities;

import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener {
	final AttachLocationClickListener parent;

	LocationPermissionClickListener(AttachLocationClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// Only sets composingFlag on the activity. Nothing is sent here.
		parent.activity.composingFlag = true;
	}
}

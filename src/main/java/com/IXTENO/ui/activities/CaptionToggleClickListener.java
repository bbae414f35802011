/*
 * Each caption tap flips the activity's pendingShare flag and applies it as the caption's
 * single-line mode, the same flag GroupPictureLoadTask applies on every refresh.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class CaptionToggleClickListener implements View.OnClickListener
{
	CaptionToggleClickListener(GroupPictureLoadTask greatOuterMickey)
	{
		owner_ = greatOuterMickey;
	}
	
	@Override
	public final void onClick(View view)
	{
		// toggle the single line state
		owner_.activity.pendingShare = !owner_.activity.pendingShare;
		owner_.activity.captionText.setSingleLine(owner_.activity.pendingShare);
	}

	final GroupPictureLoadTask owner_;
}

/*
 * Handles a long press on a picture by logging the gesture and passing the owning binder's current
 * message to its click listener.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class PictureLongClickListener implements View.OnLongClickListener {

    final PictureMessageViewBinder owner;

    PictureLongClickListener(final PictureMessageViewBinder messageViewBinder) {
        this.owner = messageViewBinder;
    }

    @Override public final boolean onLongClick(final View view) {
        BbmLog.logGestureEvent("onLongClick", PictureMessageViewBinder.class);
        this.owner.clickListener.onItemClick(this.owner.message);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}

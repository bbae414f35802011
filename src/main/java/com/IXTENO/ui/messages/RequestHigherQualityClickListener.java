/*
 * Handles the higher quality request button. It casts the binder's model to DataStore and passes a
 * pictureRequestHigherQuality request for the bound message's transfer id to its evict method.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class RequestHigherQualityClickListener implements View.OnClickListener {

    final PictureMessageViewBinder owner;

    RequestHigherQualityClickListener(final PictureMessageViewBinder messageViewBinder) {
        this.owner = messageViewBinder;
    }

    @Override public final void onClick(final View view) {
        ((DataStore) this.owner.conversation).evict(NoOpRequest.pictureRequestHigherQuality(this.owner.message.pictureTransferId));
    }

}

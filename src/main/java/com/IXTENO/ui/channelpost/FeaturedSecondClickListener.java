/*
 * Joins the channel in the center slot of a featured row when clicked, giving FeaturedChannel as
 * the subscribe reason and using the UPDATE profile edit mode.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.ui.activities.ProfileEditMode;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ViewHolderSlots;

final class FeaturedSecondClickListener implements View.OnClickListener {
    final ViewHolderSlots slots;
    final UpdatesAdapter outer;

    FeaturedSecondClickListener(UpdatesAdapter updatesAdapter, ViewHolderSlots holderSlots) {
        outer = updatesAdapter;
        slots = holderSlots;
    }

    @Override
    public void onClick(View view) {
        // The slot's URI is read at click time rather than when the listener is built, so it
        // follows the holder's current contents.
        ChannelHelper.joinChannel(outer.context, slots.centerSlot.uri,
                com.google.common.base.Optional.of(ChannelSubscribeReason.FeaturedChannel),
                ProfileEditMode.UPDATE);
    }
}

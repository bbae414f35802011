/*
 * Drives the add-contact block above the conversation list in the pending mode taken from
 * recallTipShownSource. When the block shows, evaluate resets the button and text, sizes the list
 * header from the block and then picks one of three states. A confirmed pending invite to this
 * contact turns the text into a link to that invite and hides the add area. Present content
 * switches the button to accept and the text to invitation received; otherwise the add area shows
 * and the text is hidden.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContact;
import com.IXTENO.util.TriState;


final class InviteButtonUpdater extends ObservableMonitor {
    final ConversationActivity update;

    InviteButtonUpdater(ConversationActivity s) {
        super((byte) 0);
        this.update = s;
    }

    @Override
    protected void evaluate() {
        boolean pendingMode = this.update.recallTipShownSource.getValue().booleanValue();
        // The block shows only when orientationSource isn't 2 and overlayVisible is false.
        // Otherwise it is hidden and the header height is reset to 0.
        if (this.update.orientationSource.getValue().intValue() != 2 && !this.update.overlayVisible.getValue().booleanValue()) {
            // Both texts are reset on every pass because the content branch below overwrites them.
            this.update.phoneContactAddButton.setText(R.string.phone_contact_add);
            this.update.phoneContactText.setText(R.string.invitation_sent);
            // The block is visible only in pending mode.
            this.update.phoneContactAddBlock.setVisibility(pendingMode ? View.VISIBLE : View.GONE);
            this.update.listHeaderView.setMinimumHeight(this.update.phoneContactAddBlock.widthValue.getValue().intValue());
            if (!this.update.recallTipShownSource.getValue().booleanValue()) {
                return;
            }
            // Without a contact nothing more changes, and the block keeps the visibility set
            // above.
            if (this.update.partnerAppConversationSource.getValue().isPresent()) {
                ContactProfile from = this.update.partnerAppConversationSource.getValue().get();
                // Pending contacts are scanned only when isLoaded returns false; the first YES
                // entry for this contact's URI wins and ends the pass.
                if (!this.update.alaskaService.getPendingContacts().isLoaded()) {
                    for (PendingContact pm : this.update.alaskaService.getPendingContacts().getValue()) {
                        if (pm.verification == TriState.YES && pm.userUri.equals(from.uri)) {
                            this.update.phoneContactText.setVisibility(View.VISIBLE);
                            this.update.phoneContactText.setClickable(true);
                            this.update.phoneContactText.setOnClickListener(new PendingInviteClickListener(this, pm));
                            this.update.phoneContactAddBlockArea.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                if (this.update.contentSource.getValue().isPresent()) {
                    this.update.phoneContactAddButton.setText(R.string.message_button_accept);
                    this.update.phoneContactText.setText(R.string.invitation_received);
                    this.update.phoneContactText.setVisibility(View.VISIBLE);
                    return;
                }
                // The click handler is removed along with the text, so a link to an invite set in
                // an earlier pass can no longer fire.
                this.update.phoneContactText.setVisibility(View.GONE);
                this.update.phoneContactText.setClickable(false);
                this.update.phoneContactText.setOnClickListener(null);
                this.update.phoneContactAddBlockArea.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // In the hidden case the header also gives up the height it reserved for the block.
        this.update.phoneContactAddBlock.setVisibility(View.GONE);
        this.update.listHeaderView.setMinimumHeight(0);
    }
}

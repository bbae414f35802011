/*
 * Click handler that acts only when a partner contact is present. It starts a BlockContactTask
 * with a name, the partner's first entry, a numeric id and a ShareResultCallback. The name and
 * number come from the ephemeral contact record when one exists, and otherwise from the partner
 * contact. With no partner, the click does nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.conversation.BlockContactTask;
import com.google.common.base.Optional;

final class ShareClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ShareClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (((Optional) this.activity.partnerAppConversationSource.getValue()).isPresent()) {
            ContactRecord record = (ContactRecord) ((Optional) this.activity.ephemeralSource.getValue()).orNull();
            String name;
            long regId;
            // Without a record, the partner's display name and regId are used; with a record, its
            // name and its timestamp are passed in the regId slot.
            if (record == null) {
                name = MessageTextFormatter.displayName((ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get());
                regId = ((ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get()).regId;
            } else {
                name = record.name;
                regId = record.timestamp;
            }
            // The chosen name is also captured in ShareResultCallback, which uses it for the
            // contact invitation after the block completes.
            new BlockContactTask(this.activity, name, MessageTextFormatter.firstEntry((ContactProfile) ((Optional) this.activity.partnerAppConversationSource.getValue()).get()), regId, new ShareResultCallback(this, name)).start();
        }
    }
}

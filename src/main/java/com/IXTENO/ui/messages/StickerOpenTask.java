/*
 * Opens the sticker details screen for a tapped sticker bubble once the sticker's pack and image
 * are known. launchInAppUpgrade reads both again through the owning item on each run. It returns
 * true when neither status is MAYBE, and starts the details activity only when both are YES.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.analytics.ConversationType;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Sticker;
import com.IXTENO.model.StickerPack;
import com.IXTENO.ui.activities.StickerDetailsActivity;
import com.IXTENO.util.TriState;

/**
 * Opens the sticker details once the sticker image and its pack are known.
 */
public final class StickerOpenTask extends AutoMonitor {
    final StickerMessageItem   owner;
    final Activity             activity;
    final int                  requestCode;
    final boolean              multiChat;

    public StickerOpenTask(StickerMessageItem owner, Activity context, boolean multiChat) {
        super();
        this.owner = owner;
        this.activity = context;
        // Always 10; the activity receives results under this code when it is started for a
        // result.
        this.requestCode = 10;
        this.multiChat = multiChat;
    }

    @Override
    protected boolean launchInAppUpgrade() {
        StickerPack stickerPack = owner.dataSource.getSticker(owner.message.stickerId);
        Sticker stickerImage = owner.findStickerImage();
        // Example: image NO and pack YES gives true without opening anything, while either status
        // being MAYBE gives false.
        boolean opened = (stickerImage.status != TriState.MAYBE) && (stickerPack.status != TriState.MAYBE);
        if (stickerImage.status == TriState.YES && stickerPack.status == TriState.YES) {
            String stickerImageUrl = stickerImage.url;
            String storeItemId = stickerPack.externalStickerPackId;
            Intent detailsIntent = new Intent(owner.context, StickerDetailsActivity.class);
            detailsIntent.putExtra("pack_id", storeItemId);
            detailsIntent.putExtra("showStickerDetail", stickerImageUrl);
            detailsIntent.putExtra("externalStickerId", stickerPack.externalId);
            detailsIntent.putExtra("viewSource", StickerEntryPoint.FullSticker);
            // With an activity, the details screen starts for a result and is flagged to update
            // after purchase; without one, it starts plainly from the item's context.
            if (activity != null) {
                detailsIntent.putExtra("updateAfterPurchase", true);
                activity.startActivityForResult(detailsIntent, requestCode);
            } else {
                owner.context.startActivity(detailsIntent);
            }

            if (multiChat) {
                ConversationType conversationType = ConversationType.MultiChat;
            } else {
                ConversationType conversationType = ConversationType.SingleChat;
            }
        }
        return opened;
    }
}

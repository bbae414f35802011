/*
 * Monitor task that opens the sticker details screen for the sticker a StickerRenderer last bound.
 * launchInAppUpgrade reads the sticker's pack and image from the renderer's data store. Once both
 * are loaded as YES, it launches StickerDetailsActivity. The launch goes through the Activity for
 * a result when one was given, and otherwise from the renderer's context.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Sticker;
import com.IXTENO.model.StickerPack;
import com.IXTENO.ui.activities.StickerDetailsActivity;
import com.IXTENO.util.TriState;

/**
 * Helper task with callback to be invoked upon a sticker click event in a chat group
 */
public final class StickerDetailsTask extends AutoMonitor {

    final StickerRenderer renderer;
    final Activity activity;
    final int requestCode;

    public StickerDetailsTask(StickerRenderer renderer, Activity activity) {
        super();
        this.renderer = renderer;
        this.activity = activity;
        // Request code the Activity receives in onActivityResult for this launch.
        requestCode = 2;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean launched;
        StickerPack pack = renderer.dataStore.getSticker(renderer.message.stickerId);
        Sticker stickerImage = renderer.findStickerImage();
        // True once neither status is MAYBE, even if one is NO and nothing is launched; false
        // while either is still MAYBE.
        launched = (stickerImage.status != TriState.MAYBE) && (pack.status != TriState.MAYBE);
        if ((stickerImage.status == TriState.YES) && (pack.status == TriState.YES)) {
            String imageUrl = stickerImage.url;
            String packId = pack.externalStickerPackId;
            Intent stickerDetails = new Intent(renderer.context, StickerDetailsActivity.class);
            stickerDetails.putExtra("pack_id", packId);
            stickerDetails.putExtra("showStickerDetail", imageUrl);
            stickerDetails.putExtra("externalStickerId", pack.externalId);
            stickerDetails.putExtra("viewSource", StickerEntryPoint.FullSticker);
            if (activity != null) {
                // updateAfterPurchase is set only on launches that return a result.
                stickerDetails.putExtra("updateAfterPurchase", true);
                activity.startActivityForResult(stickerDetails, requestCode);
            } else {
                renderer.context.startActivity(stickerDetails);
            }
        }
        return launched;
    }
}

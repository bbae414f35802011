/*
 * Shares the picture of the activity's current message once its transfer record is settled, then
 * shows the sliding menu's content pane.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Condition;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.util.TriState;

final class ShareImageTask implements Condition {
    final ConversationOptionsMenuListener owner;

    ShareImageTask(ConversationOptionsMenuListener owner) {
        this.owner = owner;
    }

    @Override // com.IXTENO.async.Condition
    public final boolean check() {
        PictureTransfer picture = this.owner.activity.alaskaService.getPicture(this.owner.activity.currentMessage.pictureTransferId);
        // A MAYBE trust value means the record is not ready and false is returned. Any other value
        // shows the content pane, shares largestPicturePath and returns true.
        if (picture.trust == TriState.MAYBE) {
            return false;
        }
        this.owner.activity.slidingMenuHelper.slidingMenu.showContent(true);
        ImageViewerActivity.shareImage(this.owner.activity, picture.largestPicturePath);
        return true;
    }
}

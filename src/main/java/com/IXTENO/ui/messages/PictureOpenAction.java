/*
 * Runs as a condition after a picture tap. It looks up the bound message's picture transfer and,
 * once its trust is no longer MAYBE, opens the largest picture in ImageViewerActivity along with
 * its content type and suggested file name.
 */
package com.IXTENO.ui.messages;

import android.content.Intent;

import com.IXTENO.model.PictureTransfer;
import com.IXTENO.async.Condition;
import com.IXTENO.ui.activities.ImageViewerActivity;
import com.IXTENO.util.TriState;

final class PictureOpenAction implements Condition {

    final PictureMessageClickListener owner;

    PictureOpenAction(final PictureMessageClickListener pictureClickListener) {
        this.owner = pictureClickListener;
    }

    @Override
    public final boolean check() {
        final PictureTransfer pictureTransfer = this.owner.owner.conversation.getPicture(this.owner.owner.message.pictureTransferId);

        // While trust is MAYBE the check returns false and does nothing else. Every other case
        // returns true, whether or not a viewer was started.
        if (pictureTransfer.trust == TriState.MAYBE) {
            return false;
        }

        // A null or empty largest path ends the check without opening anything.
        if (pictureTransfer.largestPicturePath == null || pictureTransfer.largestPicturePath.isEmpty()) {
            return true;
        }
        final Intent intent = new Intent(this.owner.owner.context, ImageViewerActivity.class);
        intent.putExtra("extra_image_path", pictureTransfer.largestPicturePath);
        intent.putExtra("extra_mime_type", pictureTransfer.contentType);
        intent.putExtra("extra_suggested_filename", pictureTransfer.suggestedFilename);
        this.owner.owner.context.startActivity(intent);

        return true;
    }

}

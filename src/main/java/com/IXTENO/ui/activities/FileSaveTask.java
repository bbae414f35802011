/*
 * Acts on the attachment that AttachmentEventHandler stored as pendingFile. A file transfer opens
 * FilePickerActivity in save mode, and a picture transfer sends an accept command through the
 * service's DataStore evict. launchInAppUpgrade returns false while the needed record is missing
 * or not yet YES. It returns true once it has acted, or when neither id is set.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.PictureAcceptHigherQualityCommand;
import com.IXTENO.model.PictureAcceptSendCommand;
import com.IXTENO.util.TriState;

final class FileSaveTask extends AutoMonitor {
    final AttachmentEventHandler owner;

    FileSaveTask(AttachmentEventHandler attachmentEventHandler) {
        this.owner = attachmentEventHandler;
    }

    @Override // com.IXTENO.async.AutoMonitor
    protected final boolean launchInAppUpgrade() {
        if (!this.owner.pendingFile.fileTransferId.isEmpty()) {
            // The fetched transfer is kept in the activity's activeFileTransfer; its state,
            // suggested filename and id are read back from there for the check and the intent
            // extras.
            this.owner.activity.activeFileTransfer = this.owner.activity.alaskaService.getFileTransfer(this.owner.pendingFile.fileTransferId);
            if (this.owner.activity.activeFileTransfer == null || this.owner.activity.activeFileTransfer.state != TriState.YES) {
                return false;
            }
            Intent intent = new Intent(this.owner.activity, FilePickerActivity.class);
            intent.putExtra("extra_save_mode", true);
            intent.putExtra("extra_save_suggested_filename", this.owner.activity.activeFileTransfer.suggestedFilename);
            intent.putExtra("extra_active_file_transfert_id", this.owner.activity.activeFileTransfer.id);
            intent.putExtra("extra_conversation_uri", this.owner.activity.conversationUri);
            // Android returns request code 4 to the activity's onActivityResult when the picker
            // finishes, which tells that result apart from other requests.
            this.owner.activity.startActivityForResult(intent, 4);
        } else if (!this.owner.pendingFile.pictureTransferId.isEmpty()) {
            PictureTransfer picture = this.owner.activity.alaskaService.getPicture(this.owner.pendingFile.pictureTransferId);
            if (picture == null || picture.trust != TriState.YES) {
                return false;
            }
            // When the picture has received a higher-quality request, that request is accepted;
            // otherwise the plain send is accepted.
            if (picture.higherQualityRequestReceived) {
                ((DataStore) this.owner.activity.alaskaService).evict(new PictureAcceptHigherQualityCommand(this.owner.pendingFile.pictureTransferId));
            } else {
                ((DataStore) this.owner.activity.alaskaService).evict(new PictureAcceptSendCommand(this.owner.pendingFile.pictureTransferId));
            }
        }
        // This is also reached when both ids are empty, so such a message is reported as handled
        // without any action.
        return true;
    }
}

/*
 * Reacts to attachment events on conversation messages. An added message is stored as pendingFile
 * and FileSaveTask is started to act on it. An update is handled exactly like a removal: cancel
 * commands for the message's transfers are passed to the service's DataStore evict. FileSaveTask
 * reads pendingFile, so onAdded must assign it before starting the task.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.FileTransferCancelCommand;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.PictureCancelCommand;
import com.IXTENO.ui.messages.MessageEventListener;

final class AttachmentEventHandler implements MessageEventListener {
    final ConversationActivity activity;
    private final AutoMonitor dialogTask;
    MessageInfo pendingFile;

    AttachmentEventHandler(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
        this.dialogTask = new FileSaveTask(this);
    }

    @Override // com.IXTENO.ui.messages.MessageEventListener
    public final void onAdded(MessageInfo messageInfo) {
        this.pendingFile = messageInfo;
        this.dialogTask.start();
    }

    @Override // com.IXTENO.ui.messages.MessageEventListener
    public final void onUpdated(MessageInfo messageInfo) {
        onRemoved(messageInfo);
    }

    @Override // com.IXTENO.ui.messages.MessageEventListener
    public final void onRemoved(MessageInfo messageInfo) {
        // The file id and the picture id are checked separately, so a message with both gets two
        // cancel commands, and a message with neither gets none.
        if (!messageInfo.fileTransferId.isEmpty()) {
            ((DataStore) this.activity.alaskaService).evict(new FileTransferCancelCommand(messageInfo.fileTransferId));
        }
        if (!messageInfo.pictureTransferId.isEmpty()) {
            ((DataStore) this.activity.alaskaService).evict(new PictureCancelCommand(messageInfo.pictureTransferId));
        }
    }
}

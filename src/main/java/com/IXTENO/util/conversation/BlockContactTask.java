/*
 * Builds and shows a confirmation dialog that names the contact. Confirming goes through
 * BlockContactClickListener, which hands the contact's URI and ID to the callback and dismisses
 * the dialog.
 */
package com.IXTENO.util.conversation;

import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Asks the user to confirm blocking a contact from a conversation.
 */
public final class BlockContactTask extends AutoMonitor {

    /**
     * Every field except the name is package-private so that BlockContactClickListener can read it
     * when the button is pressed.
     */
    final Context context;
    private final String contactName;
    final String contactUri;
    final long contactId;
    final BlockContactCallback listener;

    public BlockContactTask(final Context context, final String contactName, final String contactUri, final long contactId, final BlockContactCallback listener) {
        this.context = context;
        this.contactName = contactName;
        this.contactUri = contactUri;
        this.contactId = contactId;
        this.listener = listener;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // Returns true on every call, right after showing the dialog. The contact name is
        // formatted into both the title and the description strings.
        final InfoDialog blockContactDialog = new InfoDialog(context);
        blockContactDialog.setTitleText(context.getString(R.string.phone_contact_block_from_conversation_title, contactName));
        blockContactDialog.setFirstLine(context.getString(R.string.phone_contact_block_from_conversation_description, contactName));
        blockContactDialog.setRightTextRes(R.string.phone_contact_block);
        blockContactDialog.setRightClickListener(new BlockContactClickListener(this, blockContactDialog));
        blockContactDialog.show();
        return true;
    }
}

/*
 * Handles the confirm button of the dialog that hides a contact's updates. It reads which radio
 * option is selected and sends a list-add request for the "userBlockedItem" list, built from that
 * choice, the update type and the contact's uri. It then shows a toast with an undo action and
 * dismisses the dialog. UndoBlockClickListener later reads the same update type and contact from
 * this object to send the matching remove request, so these fields stay in use after the click.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.ui.dialogs.RadioDialog;

/**
 * Right button click listener of the
 * block updates dialog
 */
final class BlockUpdatesClickListener implements View.OnClickListener {
    /**
     * Fields are package-visible because UndoBlockClickListener reads item and contact through its
     * parent reference.
     */
    final RadioDialog dialog;
    final ContactUpdateType item;
    final ContactProfile contact;
    final Activity activity;

    BlockUpdatesClickListener(RadioDialog dialog, ContactUpdateType category,
                              ContactProfile contact, Activity activity) {
        this.dialog = dialog;
        this.item = category;
        this.contact = contact;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("createBlockUpdatesDialog RightButton Clicked", UpdateViewHelper.class);

        // state of the first radio button
        final boolean firstRadioChecked = dialog.firstRadio.isChecked();

        // tell BBMDS to block these updates for this contact
        ((DataStore)Alaska.getModels().store).evict(
                NoOpRequest.requestListAdd(
                        UpdateViewHelper.buildUpdateTypeJson(
                                firstRadioChecked, UpdateViewHelper.contactUpdateToType(item), contact.uri),
                                "userBlockedItem"));

        String toastText;

        // When the first radio is checked, the toast fills the hidden-updates template with the
        // generic contact-updates string and the display name; otherwise UpdateViewHelper builds
        // the text for this specific update type.
        if (firstRadioChecked) {
            toastText = String.format(
                activity.getString(R.string.update_list_dialog_contact_updates_hidden),
                activity.getString(R.string.update_list_dialog_contact_updates),
                contact.displayName);
        }
        else {
            toastText = UpdateViewHelper.hiddenUpdatesMessage(activity, item, contact.displayName);
        }

        // show a quick toast and give user
        // the ability to undo the choice
        ToastUtil.showUndoToast(activity, toastText, activity.getString(R.string.conversation_button_toast_undo), new UndoBlockClickListener(this, firstRadioChecked));

        // The dialog is dismissed only after the request and toast are issued, so the radio state
        // has already been read.
        dialog.dismiss();
    }

}

/*
 * Handles the confirm button of the delete-contacts dialog: a removal request goes to the data
 * store for each selected contact or PIN entry, and then the dialog is dismissed.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;

import java.util.List;

final class DeleteContactClickListener implements View.OnClickListener {
    final InfoCheckboxesDialog dialog;
    final ContactsFragment fragment;
    final List selectedItems;

    DeleteContactClickListener(ContactsFragment fragment, List list, InfoCheckboxesDialog infoCheckboxesDialog) {
        this.fragment = fragment;
        this.selectedItems = list;
        this.dialog = infoCheckboxesDialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("DeleteContactDialog RightButton Clicked", ContactsFragment.class);
        for (IcebergEntry entry : (List<IcebergEntry>) this.selectedItems) {
            if (entry.kind == EntryType.CONTACT) {
                ((DataStore) this.fragment.dataStore).evict(NoOpRequest.contactRemove(entry.contact.uri).withIgnore(this.dialog.firstCheckbox.isChecked()));
            } else if (entry.kind == EntryType.PIN) {
                // An outer circle entry is deleted and blocked, as its menu item and dialog say.
                ((DataStore) this.fragment.dataStore).evict(NoOpRequest.contactRemove("bbmpim://user/pin/" + entry.getKey()).withIgnore(true));
            }
        }
        // The dialog is dismissed after all the requests are passed to evict; entries of other
        // kinds are skipped.
        this.dialog.dismiss();
    }
}

/*
 * Switches the add-contacts screen between the contact list and its empty-state panel each time it
 * evaluates. It reads the fragment's contactsSource and searchText and the upload setting, then
 * sets visibility on the fragment's views and on the four views passed in.
 */
package com.IXTENO.invite;

import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

import java.util.List;

final class EmptyStateUpdater extends ObservableMonitor {
	final View allowPykLabel;
	final Switch allowPykSwitch;
	final View noContactsButton;
	final AddContactsFragment fragment;
	final View noContactsLabel;

	EmptyStateUpdater(AddContactsFragment addContactsFragment,
			View view, Switch switchView, View noContacts,
			View noContactsLabelView) {
		super((byte) 0);
		fragment = addContactsFragment;
		allowPykLabel = view;
		allowPykSwitch = switchView;
		noContactsButton = noContacts;
		noContactsLabel = noContactsLabelView;
	}

	@Override
	protected final void evaluate() {
		// An empty sections list shows the empty panel and hides the grid; any section at all
		// reverses that.
		if (((List) fragment.contactsSource.getValue()).size() == 0) {
			fragment.noContactsLayout.setVisibility(View.VISIBLE);
			// With upload allowed the switch is hidden and checked and the invite button shown;
			// otherwise the switch is shown unchecked. If setChecked changes the state, the
			// fragment's UploadAllowedCheckedListener fires and writes the same value back to
			// preferences.
			if (Alaska.getSettings().isIcebergUploadAllowed()) {
				allowPykLabel.setVisibility(View.GONE);
				allowPykSwitch.setVisibility(View.GONE);
				allowPykSwitch.setChecked(true);
				noContactsButton.setVisibility(View.VISIBLE);
			} else {
				allowPykLabel.setVisibility(View.VISIBLE);
				allowPykSwitch.setVisibility(View.VISIBLE);
				allowPykSwitch.setChecked(false);
				noContactsButton.setVisibility(View.GONE);
			}
			fragment.contactsList.setVisibility(View.GONE);
		} else {
			fragment.noContactsLayout.setVisibility(View.GONE);
			fragment.contactsList.setVisibility(View.VISIBLE);
		}
		// Evaluated whether or not the list is empty: search text "" makes the label INVISIBLE,
		// keeping its space, while "ann" makes it VISIBLE.
		if (TextUtils.isEmpty((CharSequence) fragment.searchText.getValue())) {
			noContactsLabel.setVisibility(View.INVISIBLE);
			return;
		} else {
			noContactsLabel.setVisibility(View.VISIBLE);
		}
	}
}

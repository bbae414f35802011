/*
 * Fills the description field of GroupDetailsFragment once the group's settings are available, and
 * enables editing only for group admins. The shown description is recorded in savedDescription,
 * which guards against refilling and is what DescriptionFocusListener compares edits against.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

final class DescriptionLoader extends ObservableMonitor {
	final GroupDetailsFragment fragment;

	DescriptionLoader(GroupDetailsFragment groupdetailsfragment) {
		super((byte) 0);
		fragment = groupdetailsfragment;
	}

	@Override
	protected final void evaluate() {
		GroupSettings group = fragment.appState.client.getGroup(fragment.groupUri);
		// the description is filled in only once, after the group has loaded
		if (group.permission == TriState.YES && fragment.savedDescription == null) {
			// A non-admin with an empty description sees a placeholder message, while an admin
			// sees the raw text so the field can be edited. For a null description,
			// savedDescription stays null, so this block runs again on the next evaluation.
			if (!group.isAdmin && TextUtils.isEmpty(group.description)) {
				fragment.descriptionView.setText(fragment.getActivity().getString(R.string.groups_no_description_message));
			}
			else {
				fragment.descriptionView.setText(group.description);
			}
			fragment.descriptionView.setEnabled(group.isAdmin);
			fragment.savedDescription = group.description;
		}
	}
}

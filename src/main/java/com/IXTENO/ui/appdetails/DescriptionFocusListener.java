/*
 * Saves a group's description when the user leaves the description field of GroupDetailsFragment.
 * If the text differs from the fragment's savedDescription, which DescriptionLoader sets, it
 * builds a JSON item holding the group uri and the new description. That item is sent through the
 * client as a one-item batch for the group list, and JSON errors are logged.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class DescriptionFocusListener implements View.OnFocusChangeListener {
	final GroupDetailsFragment fragment;

	DescriptionFocusListener(GroupDetailsFragment groupdetailsfragment) {
		fragment = groupdetailsfragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Only a focus loss on the fragment's description view triggers a save; gaining focus does
		// nothing.
		if (view == fragment.descriptionView && !hasFocus) {
			BbmLog.logWarningMessage("onFocusChange", GroupDetailsFragment.class);
			String description = fragment.descriptionView.getText().toString();
			// only send an update when the description was changed
			if (description != null && (fragment.savedDescription == null || !fragment.savedDescription.equals(description))) {
				JSONObject jsonobject = new JSONObject();
				List<JSONObject> list = new LinkedList<JSONObject>();
				try {
					// JSONObject.put returns the same object, so withUri and update both refer to
					// jsonobject, which holds the uri and the new description.
					JSONObject withUri = jsonobject.put("uri", fragment.groupUri);
					JSONObject update = withUri.put("description", description);
					GroupStoreBase groupstorebase = (GroupStoreBase) fragment.appState.client;
					list.add(update);
					groupstorebase.send(GroupStore.createListItemsBatch(list, "group"));
				}
				catch (JSONException jsonException) {
					BbmLog.logError(jsonException);
				}
			}
		}
	}
}

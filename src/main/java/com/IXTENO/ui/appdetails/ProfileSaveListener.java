/*
 * Saves profile edits on demand. A changed mood text goes to the profile service. A newly chosen
 * spinner status is stored in preferences and sent to the model as a statusMessageId setting
 * change.
 */
package com.IXTENO.ui.appdetails;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import android.content.SharedPreferences;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

final class ProfileSaveListener implements OnProfileSaveListener {
    final OwnProfileFragment owner;

    ProfileSaveListener(OwnProfileFragment ownProfileFragment) {
        owner= ownProfileFragment;
    }

    @Override
    public final void onSave() {
        String statusText;
        if (owner.moodEditText != null) {
            statusText = owner.moodEditText.getText().toString();
            // The mood is sent only when it differs from the current user's personalMessage.
            if (statusText != null && !statusText.equals(owner.profileService.getCurrentUser().personalMessage)) {
                owner.profileService.setPersonalMessage(statusText);
            }
        }
        // statusText now holds the selected spinner label, which is also the key into statusIds.
        statusText = (String) owner.statusSpinner.getSelectedItem();
        int lastPos = owner.preferences.getInt("Status", 0);
        // Nothing is saved when the selection equals the position already stored under "Status",
        // so repeated saves send no repeated change.
        if (statusText != null && owner.statusSpinner.getSelectedItemPosition() != lastPos) {
            if (owner.preferences == null) {
                owner.preferences = PreferenceManager.getDefaultSharedPreferences(owner.getActivity().getApplicationContext());
            }
            if (owner.preferences != null) {
                int currSelection = owner.statusSpinner.getSelectedItemPosition();
                if (owner.preferences != null && !TextUtils.isEmpty("Status")) {
                    SharedPreferences.Editor prefEditor = owner.preferences.edit();
                    // apply writes in the background; this position is the one onResume and
                    // StatusListUpdater restore later.
                    prefEditor.putInt("Status", currSelection);
                    prefEditor.apply();
                }
            }
            JSONObject setting = new JSONObject();
            List<JSONObject> settings = new LinkedList<>();
            try {
                // Builds one setting, {"name":"statusMessageId","value":{"id":<id>}}, and hands
                // the list to the store in the "global" scope through requestListChange and evict.
                // For the edit entry the id is null, and JSONObject.put with null removes the key,
                // so value becomes an empty object.
                settings.add(setting.put("name", "statusMessageId")
                        .put("value", new JSONObject().put("id", owner.statusIds.get(statusText))));
                ((DataStore) owner.profileService).evict(NoOpRequest.requestListChange(settings, "global"));
            } catch (JSONException e) {
                // A JSON failure is only logged; by this point the preference has already been
                // updated.
                BbmLog.logError(e);
            }
        }
    }
}

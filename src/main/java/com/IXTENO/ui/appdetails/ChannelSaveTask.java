/*
 * Collects the channel owner's edits from the details screen and sends one channel change request
 * holding only the fields that differ from the loaded channel info. It returns false while the
 * channel info is still loading. It does nothing for non-owners and skips the request when nothing
 * changed. Apart from the status, an edit field counts only while it is visible, so a field the
 * user never opened is not sent.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.CountryCodes;
import com.IXTENO.util.TriState;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelSaveTask extends AutoMonitor {
    final ChannelDetailsFragment fragment;

    ChannelSaveTask(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // While the channel is still loading (MAYBE) it returns false without saving; every other path returns
        // true.
        if (this.fragment.channelInfo.getValue().triState == TriState.MAYBE) {
            return false;
        }
        // Set by any field that differs. Without it no request is made, though the method still
        // returns true.
        boolean changed = false;
        if (this.fragment.channelInfo.getValue().isOwner) {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("uri", this.fragment.channelUri);
                // A non-empty imagePath always counts as a change; it is not compared with the
                // current avatar.
                if (this.fragment.imagePath != null && !this.fragment.imagePath.isEmpty()) {
                    jsonobject.put("imagePath", this.fragment.imagePath);
                    changed = true;
                }
                EditText nameText = (EditText) this.fragment.rootView.findViewById(R.id.channel_name_editable);
                String name = nameText.getText().toString();
                // The name is sent only when its field is visible, differs from displayName and is
                // non-empty, so clearing the field never blanks the name.
                if (nameText.getVisibility() == View.VISIBLE && name.compareTo(this.fragment.channelInfo.getValue().displayName) != 0 && !name.isEmpty()) {
                    jsonobject.put("displayName", name);
                    changed = true;
                }
                String status = ((EditText) this.fragment.rootView.findViewById(R.id.channel_status_editable)).getText().toString();
                // Unlike the other text fields, the status has no visibility check, so any
                // difference from customStatus is sent, including an emptied field.
                if (status.compareTo(this.fragment.channelInfo.getValue().customStatus) != 0) {
                    jsonobject.put("customStatus", status);
                    changed = true;
                }
                EditText descriptionText = (EditText) this.fragment.rootView.findViewById(R.id.channel_description_editable);
                String description = descriptionText.getText().toString();
                // Description, phone, email and website all follow one rule: the field is visible
                // and its text differs from the stored value. Empty text is allowed.
                if (descriptionText.getVisibility() == View.VISIBLE && description.compareTo(this.fragment.channelInfo.getValue().description) != 0) {
                    jsonobject.put("description", description);
                    changed = true;
                }
                EditText phoneText = (EditText) this.fragment.rootView.findViewById(R.id.phone_edit_text);
                String phone = phoneText.getText().toString();
                if (phoneText.getVisibility() == View.VISIBLE && phone.compareTo(this.fragment.channelInfo.getValue().phoneNumber) != 0) {
                    jsonobject.put("phoneNumber", phone);
                    changed = true;
                }
                EditText emailText = (EditText) this.fragment.rootView.findViewById(R.id.email_edit_text);
                String email = emailText.getText().toString();
                if (emailText.getVisibility() == View.VISIBLE && email.compareTo(this.fragment.channelInfo.getValue().contactEmailAddress) != 0) {
                    jsonobject.put("contactEmailAddress", email);
                    changed = true;
                }
                EditText websiteText = (EditText) this.fragment.rootView.findViewById(R.id.website_edit_text);
                String website = websiteText.getText().toString();
                if (websiteText.getVisibility() == View.VISIBLE && website.compareTo(this.fragment.channelInfo.getValue().webAddress) != 0) {
                    jsonobject.put("webAddress", website);
                    changed = true;
                }
                this.fragment.countrySpinner = (Spinner) this.fragment.rootView.findViewById(R.id.channel_details_countries);
                // Position 0 is never sent. A position above 0 that differs from countryIndex sets
                // the country to CountryCodes.codeAt(position); for example, moving from 3 to 5
                // sends the code at 5.
                if (this.fragment.countryIndex != this.fragment.countrySpinner.getSelectedItemPosition() && this.fragment.countrySpinner.getSelectedItemPosition() > 0) {
                    // Rebuilds the existing location from its string form, so its other keys are
                    // kept and only country is replaced.
                    JSONObject location = new JSONObject(this.fragment.channelInfo.getValue().location.toString());
                    location.put("country", CountryCodes.codeAt(this.fragment.countrySpinner.getSelectedItemPosition()));
                    jsonobject.put("location", location);
                    changed = true;
                }
                if (changed) {
                    // The single change object is wrapped in a list and sent with the type
                    // "channel".
                    List<JSONObject> linkedlist = new LinkedList<>();
                    linkedlist.add(jsonobject);
                    ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.requestListChange(linkedlist, "channel"));
                }
            } catch (JSONException jsonexception) {
                // On a JSON failure the error is logged and nothing is sent, but the method still
                // returns true.
                BbmLog.logError(jsonexception);
            }
        }
        return true;
    }
}

/*
 * Fills the channel owner profile form from the global "channelOwnerProfile" flag. evaluate reads
 * the flag's JSON "value" object only when the flag state is YES. Each value is copied into a
 * pending field on the activity and shown in the matching edit field, first the top-level keys and
 * then the nested "address" keys. Any exception is logged and ends the copy at that point, so
 * fields already set keep their new values.
 */
package com.IXTENO.ui.activities;

import org.json.JSONObject;

import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

final class ChannelOwnerProfileLoader extends ObservableMonitor
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileLoader(ChannelOwnerProfileActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        try
        {
            FeatureFlag featureflag = activity.appComponent.getGlobal("channelOwnerProfile");
            // With the flag in any state other than YES, or without a "value" object, the form is
            // left as it is.
            if (featureflag.state == TriState.YES)
            {
                JSONObject jsonobject = featureflag.json.optJSONObject("value");
                if (jsonobject != null)
                {
                    // "name" and the other keys use optString and become "" when absent.
                    activity.pendingStreet = jsonobject.optString("name");
                    activity.userNameField.setText(activity.pendingStreet);
                    // The cursor moves to the end only for non-blank text; for example "Ann" puts
                    // the selection at index 3.
                    if (!StringUtil.isBlank(activity.pendingStreet))
                    {
                        activity.userNameField.setSelection(activity.pendingStreet.length());
                    }
                    // The pending field names differ from the keys. businessName is stored in
                    // pendingCity, secondaryEmailAddress in pendingRegion, and phoneNumber in
                    // pendingPostalCode.
                    activity.pendingCity = jsonobject.optString("businessName");
                    activity.companyNameField.setText(activity.pendingCity);
                    activity.pendingRegion = jsonobject.optString("secondaryEmailAddress");
                    activity.secondaryEmailField.setText(activity.pendingRegion);
                    activity.pendingPostalCode = jsonobject.optString("phoneNumber");
                    activity.phoneNumberField.setText(activity.pendingPostalCode);
                    // getJSONObject throws JSONException when "address" is absent or not an
                    // object. That goes to the catch, and the address fields keep their previous
                    // values.
                    if (jsonobject.getJSONObject("address") != null)
                    {
                        JSONObject address = jsonobject.getJSONObject("address");
                        // Here street goes to pendingCountry, city to pendingName, region to
                        // pendingBusinessName, postalCode to pendingSecondaryEmail, and country to
                        // pendingPhoneNumber, each shown in its named field.
                        activity.pendingCountry = address.optString("street");
                        activity.streetField.setText(activity.pendingCountry);
                        activity.pendingName = address.optString("city");
                        activity.cityField.setText(activity.pendingName);
                        activity.pendingBusinessName = address.optString("region");
                        activity.stateField.setText(activity.pendingBusinessName);
                        activity.pendingSecondaryEmail = address.optString("postalCode");
                        activity.zipField.setText(activity.pendingSecondaryEmail);
                        activity.pendingPhoneNumber = address.optString("country");
                        activity.countryField.setText(activity.pendingPhoneNumber);
                    }
                }
            }
        }
        catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
    }
}

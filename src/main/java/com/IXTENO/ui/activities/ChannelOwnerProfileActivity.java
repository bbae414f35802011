/*
 * Edits a channel owner's profile: name, business name, secondary email, phone number and a postal
 * address. Two observable loaders are built in onCreate and run only between onResume and onPause.
 * Save starts disabled, and the name field is the only one with a text watcher attached.
 * saveProfile reads and trims every field and submits the whole profile through the message model
 * as a single "channelOwnerProfile" setting scoped "global".
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.DataStore;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ChannelOwnerProfileActivity extends BaseActivity {

    HeaderButtonActionBar headerActionBar;
    EditText userNameField;
    EditText companyNameField;
    EditText secondaryEmailField;
    EditText phoneNumberField;
    EditText streetField;
    EditText cityField;
    EditText stateField;
    EditText zipField;
    EditText countryField;
    TextView emailLabel;
    String pendingName;
    String pendingBusinessName;
    String pendingSecondaryEmail;
    String pendingPhoneNumber;
    String pendingStreet;
    String pendingCity;
    String pendingRegion;
    String pendingPostalCode;
    String pendingCountry;
    /**
     * These constants hold the same key names as the literals saveProfile writes, so renaming a
     * key means changing both.
     */
    private final String keyName = "name";
    private final String keyBusinessName = "businessName";
    private final String keySecondaryEmail = "secondaryEmailAddress";
    private final String keyPhoneNumber = "phoneNumber";
    private final String keyAddress = "address";
    private final String keyStreet = "street";
    private final String keyCity = "city";
    private final String keyRegion = "region";
    private final String keyPostalCode = "postalCode";
    private final String keyCountry = "country";
    final BbmdsModel appComponent = Alaska.getModels().store;

    /**
     * Assigned in onCreate and started and stopped in onResume and onPause, which therefore depend
     * on onCreate having run.
     */
    private ObservableMonitor profileSyncOne;
    private ObservableMonitor profileSyncTwo;

    /**
     * Builds a setting shaped like
     * {"name":"channelOwnerProfile","value":{"name":"A","businessName":"B",...,"address":{"street":...,"country":...}}}.
     * Each value is trimmed, so "  A " is stored as "A", and an empty field is sent as an empty
     * string rather than left out.
     */
    static void saveProfile(ChannelOwnerProfileActivity activity) {
        try {
            JSONObject profile = new JSONObject();
            List<JSONObject> settings = new LinkedList<>();
            profile.put("name", activity.userNameField.getText().toString().trim());
            profile.put("businessName", activity.companyNameField.getText().toString().trim());
            profile.put("secondaryEmailAddress", activity.secondaryEmailField.getText().toString().trim());
            profile.put("phoneNumber", activity.phoneNumberField.getText().toString().trim());
            JSONObject address = new JSONObject();
            address.put("street", activity.streetField.getText().toString().trim());
            address.put("city", activity.cityField.getText().toString().trim());
            address.put("region", activity.stateField.getText().toString().trim());
            address.put("postalCode", activity.zipField.getText().toString().trim());
            address.put("country", activity.countryField.getText().toString().trim());
            profile.put("address", address);
            JSONObject setting = new JSONObject();
            setting.put("name", "channelOwnerProfile").put("value", profile);
            // The list holds just this one setting and goes to requestListChange with the "global"
            // scope; the message model is cast to DataStore before evict is called.
            settings.add(setting);
            ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.requestListChange(settings, "global"));
            // RESULT_OK is set only if building and sending finished without an
            // exception; otherwise the error is logged and no result is set.
            activity.setResult(RESULT_OK, new Intent(activity, NewChannelActivity.class));
        } catch (Exception e) {
            BbmLog.logError(e);
        }
    }

    public ChannelOwnerProfileActivity() {
        // The transition and volume-stream callbacks are registered in the constructor, before
        // onCreate runs.
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_owner_profile);

        headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.title_channel_owner_profile),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.save));

        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Save stays disabled until something enables it; the watcher attached below on the name
        // field is the only text listener in this class.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new ChannelOwnerProfileCloseListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new ChannelOwnerProfileSaveListener(this));

        userNameField = (EditText) findViewById(R.id.channel_owner_user_name);
        // Each of the nine input fields is capped at 64 characters.
        EditTextLimiter.setMaxLength(userNameField, 64);
        final ChannelOwnerProfileTextWatcher userNameTextWatcher = new ChannelOwnerProfileTextWatcher(this);
        userNameField.addTextChangedListener(userNameTextWatcher);
        companyNameField = (EditText) findViewById(R.id.channel_owner_company_name);
        EditTextLimiter.setMaxLength(companyNameField, 64);
        secondaryEmailField = (EditText) findViewById(R.id.channel_owner__secondary_email);
        EditTextLimiter.setMaxLength(secondaryEmailField, 64);
        phoneNumberField = (EditText) findViewById(R.id.channel_owner__phone_number);
        EditTextLimiter.setMaxLength(phoneNumberField, 64);
        streetField = (EditText) findViewById(R.id.channel_owner__street);
        EditTextLimiter.setMaxLength(streetField, 64);
        cityField = (EditText) findViewById(R.id.channel_owner__city);
        EditTextLimiter.setMaxLength(cityField, 64);
        stateField = (EditText) findViewById(R.id.channel_owner__state);
        EditTextLimiter.setMaxLength(stateField, 64);
        zipField = (EditText) findViewById(R.id.channel_owner__zip);
        EditTextLimiter.setMaxLength(zipField, 64);
        countryField = (EditText) findViewById(R.id.channel_owner__country);
        EditTextLimiter.setMaxLength(countryField, 64);
        emailLabel = (TextView) findViewById(R.id.channel_owner__email);

        profileSyncOne = new ChannelOwnerProfileLoader(this);
        profileSyncTwo = new ChannelOwnerProfileNameLoader(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loaders stop while the screen is in the background and start again in onResume.
        profileSyncOne.stop();
        profileSyncTwo.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        profileSyncOne.start();
        profileSyncTwo.start();
    }
}

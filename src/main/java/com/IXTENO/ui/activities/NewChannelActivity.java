/*
 * Collects the details of a new channel on a form, keeps the header's save button tied to three
 * flags, and submits a channel create request. onCreate binds the views and listeners, fills the
 * country spinner, and hides the optional contact fields until the drop-down button is clicked.
 * onActivityResult routes results by request code: image paths go to uploadImage, a category pick
 * sets the ids and the category flag, and a confirmed request 4 runs createChannel. createChannel
 * reads every field into a ChannelCreateRequest, passes it to the shared data store, closes the
 * activity and shows a toast. Only the category id, subcategory id and image path are kept across
 * recreation through the saved bundle.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelCreateRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.CountryCodes;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChannelActivity extends BaseActivity implements View.OnClickListener {
    private HeaderButtonActionBar headerBar;
    EditText nameField;
    ObservingImageView channelIcon;
    ImageButton cropButton;
    ProgressBar progressBar;
    private RelativeLayout categoryLayout;
    private ImageButton dropDownButton;
    private EditText descriptionField;
    private TextView phoneLabel;
    private EditText phoneField;
    private TextView emailLabel;
    private EditText emailField;
    private TextView websiteLabel;
    private EditText websiteField;
    Spinner countrySpinner;
    private Switch mapSwitch;
    private Switch chatsSwitch;
    private Switch commentSwitch;
    TextView categorySelection;

    /**
     * -1 means no category has been picked; onRestoreInstanceState starts the subcategory check
     * only when the value differs from -1.
     */
    int categoryId = -1;
    int subCategoryId = -1;
    /**
     * Empty means no image; after a restore only a non-blank path is uploaded again.
     */
    String imagePath = "";

    private String nameText;
    /**
     * nameEntered, categorySelected and countrySelected are the three flags that
     * updatePositiveButton requires all true before save is enabled.
     */
    boolean nameEntered;
    boolean categorySelected;
    boolean countrySelected;
    private String descriptionText;
    private String phoneText;
    private String emailText;
    private String websiteText;

    /**
     * One object is reused for every create; each put replaces the previous "country" entry.
     */
    private final JSONObject countryExtras = new JSONObject();
    private final String countryKey = "country";

    private SpinnerAdapter countryAdapter;

    private boolean mapEnabled;
    private boolean privateChannel;
    private boolean chatsAllowed;
    private boolean commentsAllowed;
    private boolean searchable;

    final BbmdsModel dataStore = Alaska.getModels().store;
    boolean creating = false;

    Switch privateSwitch;
    Switch searchSwitch;

    com.cropimage.CropImageBuilder imageCropper;

    // Asks the user to confirm turning the new channel into a private one.
    static void showPrivateChannelDialog(NewChannelActivity activity) {
        InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(R.string.private_channel);
        dialog.setFirstLine(activity.getResources().getString(R.string.creating_private_channel_confirmation));
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightText(activity.getResources().getString(R.string.make_private_button));
        DismissAndRefreshClickListener confirmListener = new DismissAndRefreshClickListener(activity, dialog);
        DismissDialogClickListener cancelListener = new DismissDialogClickListener(activity, dialog);
        dialog.setRightClickListener(confirmListener);
        dialog.setLeftClickListener(cancelListener);
        dialog.show();
    }

    static void startChannelMonitor(NewChannelActivity activity) {
        AutoMonitor.start(new ChannelOwnerProfileCheck(activity));
    }

    /**
     * Sets the category flag on the given activity and always reports true.
     */
    static boolean markCategorySelected(NewChannelActivity activity) {
        activity.categorySelected = true;
        return true;
    }

    /**
     * Sets the country flag on the given activity and always reports true.
     */
    static boolean markCountrySelected(NewChannelActivity activity) {
        activity.countrySelected = true;
        return true;
    }

    public NewChannelActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);

        headerBar = new HeaderButtonActionBar(this, getResources().getString(R.string.create),
                getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.save));

        // Save starts disabled because none of the three flags is set yet.
        headerBar.setPositiveButtonEnabled(false);
        headerBar.setNegativeButtonOnClickListener(new FinishClickListener(this));
        headerBar.setPositiveButtonOnClickListener(new ConditionalAccessClickListener(this));

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        channelIcon = (ObservingImageView) findViewById(R.id.channel_icon_button);
        channelIcon.setOnClickListener(new AvatarPickClickListener(this));

        cropButton = (ImageButton) findViewById(R.id.channel_icon_crop_button);
        cropButton.setOnClickListener(new CropAvatarClickListener(this));
        // Hidden at start; uploadImage hides it again whenever a new upload begins.
        cropButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.new_channel_progress_bar);

        nameField = (EditText) findViewById(R.id.channel_name);
        // Name, phone, email and website are capped at 64 characters and the description at 128.
        EditTextLimiter.setMaxLength(nameField, 64);

        descriptionField = (EditText) findViewById(R.id.channel_description);
        EditTextLimiter.setMaxLength(descriptionField, 128);

        ChannelNameTextWatcher channelNameWatcher = new ChannelNameTextWatcher(this);
        nameField.addTextChangedListener(channelNameWatcher);
        nameField.setOnFocusChangeListener(new ChannelNameFocusChangeListener(this));

        categoryLayout = (RelativeLayout) findViewById(R.id.category_layout);
        categorySelection = (TextView) findViewById(R.id.category_selection);
        // Shows the "none" text until a category result arrives from request 2.
        categorySelection.setText(getResources().getString(R.string.group_add_list_category_none));
        categoryLayout.setOnClickListener(new CategoryPickClickListener(this));

        dropDownButton = (ImageButton) findViewById(R.id.drop_down_button);
        dropDownButton.setOnClickListener(this);

        // Phone, email and website labels and fields stay hidden until onClick handles the
        // drop-down button.
        phoneLabel = (TextView) findViewById(R.id.phone_number);
        phoneLabel.setVisibility(View.GONE);
        phoneField = (EditText) findViewById(R.id.phone_number_box);
        phoneField.setVisibility(View.GONE);
        EditTextLimiter.setMaxLength(phoneField, 64);

        emailLabel = (TextView) findViewById(R.id.email_addresss);
        emailLabel.setVisibility(View.GONE);
        emailField = (EditText) findViewById(R.id.email_addresss_box);
        emailField.setVisibility(View.GONE);
        EditTextLimiter.setMaxLength(emailField, 64);

        websiteLabel = (TextView) findViewById(R.id.website);
        websiteLabel.setVisibility(View.GONE);
        websiteField = (EditText) findViewById(R.id.website_box);
        websiteField.setVisibility(View.GONE);
        EditTextLimiter.setMaxLength(websiteField, 64);

        countrySpinner = (Spinner) findViewById(R.id.country_drop_down);
        String[] names = getResources().getStringArray(R.array.country_names);
        ArrayList<String> nameList = new ArrayList<String>(Arrays.asList(names));
        countryAdapter = new SpinnerAdapter(this, getString(R.string.channel_location), nameList);
        countrySpinner.setAdapter(countryAdapter);

        SpinnerItemSelectedListener spinnerListener = new SpinnerItemSelectedListener(countryAdapter,
                new NewChannelIntListener(this));
        countrySpinner.setOnItemSelectedListener(spinnerListener);

        // The SIM country is preferred and the locale's country is used only when that returns
        // null; the code is then turned into a spinner position by CountryCodes.indexOf.
        String defaultCountryCode = BbmdsModel.getSimCountryCode(this);
        if(defaultCountryCode == null) {
            defaultCountryCode = getResources().getConfiguration().locale.getCountry();
        }
        int pos = CountryCodes.indexOf(defaultCountryCode);
        countrySpinner.setSelection(pos);
        countrySpinner.setFocusable(true);
        countrySpinner.setFocusableInTouchMode(true);
        countrySpinner.setOnFocusChangeListener(new PerformClickOnFocusListener(this));
        // The spinner already holds the default position while hidden, so createChannel sends that
        // country even if the extra fields are never shown.
        countrySpinner.setVisibility(View.GONE);

        mapSwitch = (Switch) findViewById(R.id.channel_map_switch);
        privateSwitch = (Switch) findViewById(R.id.private_channel_switch);
        chatsSwitch = (Switch) findViewById(R.id.allow_chats_with_you);
        // Forced off here, whatever the layout sets, so chats start disallowed.
        chatsSwitch.setChecked(false);
        commentSwitch = (Switch) findViewById(R.id.channel_allow_comment_switch);
        searchSwitch = (Switch) findViewById(R.id.channel_search_switch);

        // Only the private switch gets a change listener; the other switches are read once in
        // createChannel.
        privateSwitch.setOnCheckedChangeListener(new ToggleEnableOnCheckListener(this));
    }

    /**
     * Snapshots every field and switch, then builds the request with categoryId turned into a
     * string, so a category of 7 is sent as "7" and an unset one as "-1".
     */
    final void createChannel() {
        nameText = nameField.getText().toString();
        descriptionText = descriptionField.getText().toString();
        phoneText = phoneField.getText().toString();
        emailText = emailField.getText().toString();
        websiteText = websiteField.getText().toString();

        try {
            // The country code comes from the spinner's current position through
            // CountryCodes.codeAt; a JSONException is only logged, and the request is still built
            // with whatever countryExtras holds.
            countryExtras.put("country", CountryCodes.codeAt(countrySpinner.getSelectedItemPosition()));
        }
        catch(JSONException e) {
            BbmLog.logError(e);
        }

        mapEnabled = mapSwitch.isChecked();
        privateChannel = privateSwitch.isChecked();
        chatsAllowed = chatsSwitch.isChecked();
        commentsAllowed = commentSwitch.isChecked();
        searchable = searchSwitch.isChecked();

        ChannelCreateRequest channelCreateRequest = NoOpRequest.channelCreate(String.valueOf(categoryId),
                chatsAllowed, commentsAllowed, nameText, imagePath, privateChannel, searchable, mapEnabled);
        channelCreateRequest.withLocation(countryExtras);

        // Blank optional fields are left off the request instead of being sent as empty text.
        if(!StringUtil.isBlank(descriptionText)) {
            channelCreateRequest.withDescription(descriptionText);
        }
        if(!StringUtil.isBlank(phoneText)) {
            channelCreateRequest.withPhoneNumber(phoneText);
        }
        if(!StringUtil.isBlank(emailText)) {
            channelCreateRequest.withContactEmailAddress(emailText);
        }
        if(!StringUtil.isBlank(websiteText)) {
            channelCreateRequest.withWebAddress(websiteText);
        }

        ((DataStore)dataStore).evict(channelCreateRequest);
        // The activity is finished before the toast appears, and the toast is shown with this
        // activity as its context.
        finish();

        ToastUtil.showToast(this, getResources().getString(R.string.creating_channel_toast_string), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Text fields and switches are not stored here; only these three values are written to the
        // bundle.
        savedInstanceState.putInt("mCategoryIdAttribute", categoryId);
        savedInstanceState.putInt("mSubCategoryIdAttribute", subCategoryId);
        savedInstanceState.putString("mImagePathAttribute", imagePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        categoryId = savedInstanceState.getInt("mCategoryIdAttribute");
        subCategoryId = savedInstanceState.getInt("mSubCategoryIdAttribute");
        // A restored -1 means no category, so no subcategory check is started.
        if(categoryId != -1) {
            AutoMonitor.start(new SubcategoryLoadCheck(this));
        }

        imagePath = savedInstanceState.getString("mImagePathAttribute");
        // A non-blank saved path restarts the upload, which also disables save until
        // updatePositiveButton runs.
        if(!StringUtil.isBlank(imagePath)) {
            uploadImage(imagePath);
        }
        // Recomputed from the field's text rather than saved; categorySelected and countrySelected
        // are not read from the bundle and keep the new instance's values.
        nameEntered = !(StringUtil.isBlank(nameField.getText().toString()));
        updatePositiveButton();
    }

    protected final void updatePositiveButton() {
        // For example, a typed name and a picked category with no country give false, so save
        // stays disabled.
        headerBar.setPositiveButtonEnabled(countrySelected && nameEntered && categorySelected);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is tested by its own if; request 1 with result 10 carries "imageUrl",
        // and a null URL is ignored.
        if(requestCode == 1 && resultCode == 10) {
            String imagelUrl = data.getStringExtra("imageUrl");
            if(imagelUrl != null) {
                uploadImage(imagelUrl);
            }
        }
        // Request 3 with RESULT_OK passes the "path" extra straight to uploadImage.
        if(requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("path");
            uploadImage(path);
        }
        // Request 2 with result 700 returns the chosen ids; a missing extra reads as 0, and the
        // name updater is started before the fields are set.
        if(requestCode == 2 && resultCode == 700) {
            int category = data.getIntExtra("category", 0);
            int subcategory = data.getIntExtra("subcategory", 0);
            AutoMonitor.start(new SubcategoryNameUpdater(this, category, subcategory));
            categoryId = category;
            subCategoryId = subcategory;
            categorySelected = true;
            updatePositiveButton();
        }
        // Request 4 with RESULT_OK is the only route shown here into createChannel.
        if(requestCode == 4 && resultCode == Activity.RESULT_OK) {
            createChannel();
        }
    }

    /**
     * Starts the avatar upload with no arguments, then disables save and swaps the icon and crop
     * button for the progress bar while it runs.
     */
    private void uploadImage(String path) {
        new AvatarUploadTask(this, this, channelIcon, path).execute(new String[0]);
        headerBar.setPositiveButtonEnabled(false);
        channelIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        cropButton.setVisibility(View.GONE);
    }

   @Override
    public void onClick(View v) {
        // Only the drop-down button is handled; it hides itself, so the extra fields are revealed
        // once and stay shown.
        switch(v.getId()) {
          case R.id.drop_down_button:
              dropDownButton.setVisibility(View.GONE);
              phoneLabel.setVisibility(View.VISIBLE);
              phoneField.setVisibility(View.VISIBLE);
              emailLabel.setVisibility(View.VISIBLE);
              emailField.setVisibility(View.VISIBLE);
              websiteLabel.setVisibility(View.VISIBLE);
              websiteField.setVisibility(View.VISIBLE);
              countrySpinner.setVisibility(View.VISIBLE);
              break;
        }
    }
}

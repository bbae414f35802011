/*
 * Collects a new group's name, description, icon and optional passphrase, and sends one
 * create-group request through the contact model. onCreate binds the views, caps the text fields,
 * turns protection on with a generated passphrase, and wires listener objects built with this
 * activity; those objects can reach its package-private fields. onActivityResult records the
 * chosen icon either as a file path in iconPath or as a built-in index in groupIconPosition.
 * createGroup later reads those fields, the passphrase state and the text fields to build the
 * request. updateSubmitEnabled and isPassphraseActive apply the same passphrase conditions, so the
 * Save button and the sent request agree.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.ChangeCallback;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.ui.PassphraseEditTextView;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;

import java.io.File;

public class NewGroupActivity extends BaseActivity {
    private ImageButton groupIconButton;
    EditText groupNameField;
    EditText groupDescriptionField;
    boolean groupIsOpen;
    /**
     * An empty string means no custom icon. createGroup then sends the built-in icon by position,
     * and the failure and built-in-icon paths of onActivityResult reset it to "".
     */
    String iconPath = "";
    /**
     * Request cookie built in createGroup from the current user URI, a "#" and the current time in
     * milliseconds; for example, user "u" at 1234 ms gives "u#1234".
     */
    String pendingGroupId;
    private Switch allowMembersSwitch;
    private HeaderButtonActionBar headerActionBar;

    private TextView passphraseLabel;
    private PassphraseEditTextView passphraseField;
    TextView passphraseDetails;
    Switch protectedGroupSwitch;
    TextView protectedGroupDetails;
    Drawable activeIcon;
    Drawable inactiveIcon;

    /**
     * Index of the chosen built-in icon, read from the result extras for code 200 and 0 until one
     * is chosen. It is only sent when iconPath is empty.
     */
    long groupIconPosition;
    final GroupsModel chatService = Alaska.getContactModel();
    /**
     * Added to the connection's listeners in createGroup before the request is sent, so it is
     * already registered when the request goes out.
     */
    final ShuntListener groupCallback = new ListAddResponseHandler(this);


    CompoundButton.OnCheckedChangeListener protectedCheckedListener = new ProtectedCheckedListener(
            this);

    View.OnFocusChangeListener passphraseFocusListener = new PassphraseFocusListener(
            this);

    private final ChangeCallback passphraseChangeListener = new GroupCreateCallback(
            this);

    // Sends the request that creates the group, with or without a custom icon
    static void createGroup(NewGroupActivity activity) {
        // A fresh cookie is made for each call, so each attempt carries its own id.
        activity.pendingGroupId = Alaska.getMessageModel().getCurrentUserUri() + "#" + System.currentTimeMillis();
        activity.chatService.db.connection.addListener(activity.groupCallback);
        // The two branches differ only in the icon: withIcon sends the built-in position, while
        // withCustomIcon sends the stored file path. In both, currentPassphrase yields null when
        // protection is off.
        if (TextUtils.equals(activity.iconPath, "")) {
            ((GroupStoreBase) activity.chatService)
                    .send(GroupStore.createGroup(activity.groupIsOpen, activity.groupNameField.getText().toString())
                    .withIcon(activity.groupIconPosition)
                    .withProtected(activity.isPassphraseActive())
                    .withPassphrase(activity.currentPassphrase())
                    .withCookie(activity.pendingGroupId)
                    .withDescription(activity.groupDescriptionField.getText().toString())
                    .withLocalizedGeneralDiscussionName(activity.getString(R.string.group_chat_general_discussion)));
        } else {
            ((GroupStoreBase) activity.chatService)
                    .send(GroupStore.createGroup(activity.groupIsOpen, activity.groupNameField.getText().toString())
                    .withCustomIcon(activity.iconPath)
                    .withProtected(activity.isPassphraseActive())
                    .withPassphrase(activity.currentPassphrase())
                    .withCookie(activity.pendingGroupId)
                    .withDescription(activity.groupDescriptionField.getText().toString())
                    .withLocalizedGeneralDiscussionName(activity.getString(R.string.group_chat_general_discussion)));
        }
    }

    /**
     * The callbacks are registered in the constructor, so they are in place before onCreate and
     * the other lifecycle calls run.
     */
    public NewGroupActivity() {
        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);
        allowMembersSwitch = (Switch) findViewById(R.id.allow_members_invite);
        allowMembersSwitch.setChecked(true);
        groupIconButton = (ImageButton) findViewById(R.id.groupIconButton);
        groupNameField = (EditText) findViewById(R.id.groupName);
        // Name is limited to 20 characters and the description below to 96.
        EditTextLimiter.setMaxLength(groupNameField, 20);
        groupDescriptionField = (EditText) findViewById(R.id.groupDescription);
        EditTextLimiter.setMaxLength(groupDescriptionField, 96);
        // Passed as the first argument of GroupStore.createGroup; it starts as true.
        groupIsOpen = true;
        protectedGroupSwitch = (Switch) findViewById(R.id.protected_group_switch);
        protectedGroupDetails = (TextView) findViewById(R.id.protected_group_details);
        passphraseLabel = (TextView) findViewById(R.id.passphrase_label);
        passphraseField = (PassphraseEditTextView) findViewById(R.id.group_passphrase_field);
        passphraseDetails = (TextView) findViewById(R.id.group_passphrase_details);
        activeIcon = ProtectionUtils.getPassphraseIcon(this, true);
        inactiveIcon = ProtectionUtils.getPassphraseIcon(this, false);
        // Only the inactive icon gets explicit bounds, at its intrinsic size; a drawable with
        // empty bounds draws nothing.
        inactiveIcon.setBounds(0, 0, inactiveIcon.getIntrinsicWidth(), inactiveIcon.getIntrinsicHeight());
        // The listener is attached before setChecked(true), so it is notified if that call changes
        // the switch state.
        protectedGroupSwitch.setOnCheckedChangeListener(protectedCheckedListener);
        protectedGroupSwitch.setChecked(true);

        // The generated text is set before the change listener is attached, so that listener is
        // not called for this initial value.
        passphraseField.setText(ProtectionUtils.generatePassphrase(this));
        passphraseField.setPassphraseChangeListener(passphraseChangeListener);
        passphraseField.setOnFocusChangeListener(passphraseFocusListener);

        // isAutoPassphrase needs the store to be both admin and blocked, the switch checked, and
        // an alphanumeric passphrase. In that case the field is locked against editing and
        // restyled.
        if(isAutoPassphrase()){
            passphraseField.setFocusable(false);
            passphraseField.setClickable(false);
            passphraseField.setBackgroundColor(getResources().getColor(R.color.autopassphrase_field));
            passphraseDetails.setText(getString(R.string.group_autopassphrase_details));
        }

        // Passphrase settings are only shown when group passphrases are enabled
        boolean enabled = Alaska.getModels().store.isAdmin();
        int visibility = enabled ? View.VISIBLE : View.GONE;
        protectedGroupSwitch.setVisibility(visibility);
        protectedGroupDetails.setVisibility(visibility);
        // When the store is not admin, the passphrase rows are hidden whatever the switch state
        // is.
        setPassphraseVisible(enabled);

        headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.title_activity_new_group), getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.save));
        // Disabling positive button, both by default and until group name is provided
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new NewGroupCancelListener(
                this));

        headerActionBar.setPositiveButtonOnClickListener(new NewGroupConfirmListener(
                this));

        ActionBar actionBar = getActionBar();
        // Only the custom header is shown, filling the bar.
        actionBar.setCustomView(headerActionBar, (new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        GroupNameTextWatcher groupNameWatcher = new GroupNameTextWatcher(this);
        groupNameField.addTextChangedListener(groupNameWatcher);

        // allow members invite switch event
        allowMembersSwitch.setOnCheckedChangeListener(new ProtectedCheckListener(this));

        // group icon click event
        groupIconButton.setOnClickListener(new GroupIconClickListener(this));

        // The keyboard is shown when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
     */
    void setPassphraseVisible(boolean visible){
        int visibility = visible ? View.VISIBLE : View.GONE;

        passphraseLabel.setVisibility(visibility);
        passphraseField.setVisibility(visibility);
        passphraseDetails.setVisibility(visibility);
    }

    /**
     * headerActionBar stays null until onCreate builds it, which happens after the switch is
     * checked and the passphrase filled. Calls made before then do nothing.
     */
    public final void updateSubmitEnabled() {
        if (headerActionBar != null) {
            boolean validate = groupNameField.length() > 0;
            // The passphrase is only checked when group passphrases are enabled
            if(Alaska.getModels().store.isAdmin()) {
                // Example: with name "Team", an admin store and the switch on, a passphrase that
                // isAlphanumeric rejects disables Save. Turning the switch off enables it again.
                validate = validate && (!protectedGroupSwitch.isChecked() ||
                        (protectedGroupSwitch.isChecked() && ProtectionUtils.isAlphanumeric(passphraseField.getPassphrase())));
            }
            headerActionBar.setPositiveButtonEnabled(validate);
        }
    }

    /**
     * Protection is only active when all three conditions hold; otherwise the request is sent
     * unprotected with a null passphrase.
     */
    final boolean isPassphraseActive(){
        return (Alaska.getModels().store.isAdmin() && protectedGroupSwitch.isChecked() &&
                ProtectionUtils.isAlphanumeric(passphraseField.getPassphrase()));
    }

    public final boolean isAutoPassphrase(){
        return isPassphraseActive() && Alaska.getModels().store.isBlocked();
    }

    final String currentPassphrase(){
        return isPassphraseActive() ? passphraseField.getPassphrase() : null;
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the crop started with request code 500. The cropped bitmap comes in the "data"
        // extra and is written as JPEG to a fixed file name, so each crop overwrites the one
        // before.
        if (intent != null && resultCode == RESULT_OK && requestCode == 500) {
            String iconPath = "";
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.getParcelable("data");
                try {
                    iconPath = StorageUtils.getStorageDirectory(this) + File.separator + "newGroup.jpg";
                    ImageUtils.compressBitmapToFile(bitmap, iconPath, false);
                } catch (Exception e) {
                    BbmLog.logError(e);
                    // On any failure while writing, or with no extras at all, iconPath ends up "".
                    // createGroup then falls back to the built-in icon position.
                    iconPath = "";
                }
            }

            groupIconButton = (ImageButton) findViewById(R.id.groupIconButton);
            int cropSize = getResources().getDimensionPixelSize(R.dimen.new_group_activity_group_icon_width);
            ImageFetcher imageFetcher = new ImageFetcher(this, cropSize);
            imageFetcher.loadImage(iconPath, groupIconButton);
            this.iconPath = iconPath;
        } else if (requestCode == 1 && resultCode != RESULT_CANCELED && intent != null) {
            switch (resultCode) {
                case 400:
                    String imagePath = intent.getStringExtra("picture_location");
                    if (imagePath != null) {
                        // The uncropped image is shown and stored at once. If the crop is
                        // cancelled, the 500 branch never runs and this path stays as the icon.
                        ImageCropHelper.startCrop(this, 500, Uri.parse(imagePath));
                        groupIconButton = (ImageButton) findViewById(R.id.groupIconButton);
                        int cropSize = getResources().getDimensionPixelSize(R.dimen.new_group_activity_group_icon_width);
                        ImageFetcher imageFetcher = new ImageFetcher(this, cropSize);
                        imageFetcher.loadImage(imagePath, groupIconButton);
                        iconPath = imagePath;
                    }
                    break;
                case 300:
                    String path = intent.getStringExtra("picture_location");
                    if (path != null) {
                        groupIconButton = (ImageButton) findViewById(R.id.groupIconButton);
                        int cropSize2 = getResources().getDimensionPixelSize(R.dimen.new_group_activity_group_icon_width);
                        ImageFetcher imageFetcher2 = new ImageFetcher(this, cropSize2);
                        imageFetcher2.loadImage(path, groupIconButton);
                        iconPath = path;
                    }
                    break;
                // A built-in icon changes the shown image and groupIconPosition, and clears any
                // custom icon. Missing extras default to 0.
                case 200:
                    iconPath = "";
                    int iconResource = intent.getIntExtra("group_icon_resource_id", 0);
                    groupIconButton = (ImageButton) findViewById(R.id.groupIconButton);
                    groupIconButton.setImageResource(iconResource);
                    groupIconPosition = intent.getIntExtra("group_icon_position", 0);
                    break;
            }
        }
    }
}

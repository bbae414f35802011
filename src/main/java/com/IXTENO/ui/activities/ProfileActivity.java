/*
 * Shows and edits the profile of the user whose uri arrives in the "user_uri" intent extra.
 * onCreate builds the action bar (avatar, editable name, revert icon), the footer, the segment
 * selector and the emoticon area, then adds a ProfileDetailsFragment for that uri.
 * updateProfileViews pushes a ContactProfile into the name, avatar, footer actions, PIN view and
 * subscription banner. The static helpers take the activity as an argument and act on its
 * package-private fields. The observer runs from onResume until onPause, and onPause saves the
 * name field as a nickname when it differs from the stored display name.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.EntitlementStatus;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.FriendSubscriptionBanner;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.PinState;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.SegmentedControl;
import com.IXTENO.ui.appdetails.ProfileDetailsFragment;
import com.IXTENO.ui.appdetails.ProfileUpdatesFragment;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.inlineimage.InlineImageManager;
import com.google.common.base.Optional;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends SlidingMenuActivity {
    BbmdsModel dataStore;
    ContactProfile profile;

    private FriendSubscriptionBanner subscriptionBanner;
    LinearLayout rootLayout;
    ImageView revertView;

    //the target user of this activity
    String userUri;

    private LinearLayout emoticonButtonArea;
    private ImageButton emoticonButton;
    LinearLayout keyboardButtonArea;
    private ImageButton keyboardButton;
    EmoticonPicker emoticonPicker;
    /**
     * Static, so it is shared by every instance of this activity. It is reset to false in
     * onCreate, and the show and hide methods check it so that repeated calls do nothing.
     */
    static volatile Boolean emoticonPickerVisible = false;

    ProfileDetailsFragment profileFragment = null;
    ProfileUpdatesFragment secondaryFragment = null;

    /**
     * The segmented control for the profile activity.
     */
    private SegmentedControl fragmentSelector;

    FooterActionBar footerActionBar = null;
    ImageView dropShadow = null;

    final Handler uiHandler = new Handler();

    final Handler delayHandler = new Handler();

    /**
     * Both stay absent until onCreate finds the views in the action bar's custom view, and remain
     * absent when there is no action bar.
     */
    Optional<AvatarView> avatarOptional = Optional.absent();
    Optional<EditText> nameOptional = Optional.absent();

    int pendingState;
    boolean pendingFlag = false;

    public ProfileActivity() {
        super(MainActivity.class);
    }

    private final View.OnClickListener avatarClickListener = new ProfileClickListener(this);

    private final View.OnFocusChangeListener nameFocusListener = new ProfileDisplayNameFocusListener(this);

    private final View.OnKeyListener nameKeyListener = new ProfileEnterKeyListener(this);

    private final SegmentSelectedListener segmentListener = new ContactProfileTabListener(this);

    /**
     * Started in onResume and stopped in onPause, so it is only active while the activity is in
     * the foreground.
     */
    private final ObservableMonitor lifecycleObserver = new ProfileLoadTask(this);

    // Removes both profile fragments from the given transaction and hides their views
    static void removeProfileFragments(ProfileActivity activity, FragmentTransaction transaction) {
        // The fields are nulled so that later null checks in updateProfileViews and onDestroy skip
        // the removed fragment. The caller still has to commit the transaction.
        if(activity.profileFragment != null) {
            transaction.remove(activity.profileFragment);
            if(activity.profileFragment.getView() != null) {
                activity.profileFragment.getView().setVisibility(View.GONE);
            }
            activity.profileFragment = null;
        }
        if(activity.secondaryFragment != null) {
            transaction.remove(activity.secondaryFragment);
            if(activity.secondaryFragment.getView() != null) {
                activity.secondaryFragment.getView().setVisibility(View.GONE);
            }
            activity.secondaryFragment = null;
        }
    }

    static void commitNickname(ProfileActivity activity, String nickname) {
        activity.saveNickname(nickname);
    }

    static void refreshProfileViews(ProfileActivity activity, ContactProfile newProfile) {
        activity.updateProfileViews(newProfile);
    }

    /**
     * INVISIBLE rather than GONE, so the footer and its shadow keep their layout space while
     * hidden.
     */
    static void setFooterHidden(ProfileActivity activity, boolean hidden) {
        if(hidden) {
            activity.footerActionBar.setVisibility(View.INVISIBLE);
            activity.dropShadow.setVisibility(View.INVISIBLE);
        } else {
            activity.footerActionBar.setVisibility(View.VISIBLE);
            activity.dropShadow.setVisibility(View.VISIBLE);
        }
    }

    // Switches between the emoticon picker and the soft keyboard
    static void setEmoticonPickerShown(ProfileActivity activity, boolean show) {
        // When showing, the keyboard is hidden first and ProfileRefreshRunnable is posted 300 ms
        // later instead of running at once. When hiding, the picker is closed before the keyboard
        // is brought back.
        if(show) {
            ToastUtil.hideKeyboard(activity);
            activity.uiHandler.postDelayed(new ProfileRefreshRunnable(activity), 300L);
        } else {
            activity.hideEmoticonPicker();
            ToastUtil.showKeyboard(activity);
        }
    }

    static void showEmoticonPicker(ProfileActivity activity) {
        // The guard on the shared flag makes a second call while the picker is already open a
        // no-op.
        if(!emoticonPickerVisible) {
            emoticonPickerVisible = true;

            // Menu swiping stays off while the picker is open, and hideEmoticonPicker turns it
            // back on.
            activity.menuSwipeEnabled = false;

            activity.rootLayout.requestLayout();

            activity.emoticonPicker.setVisibility(View.VISIBLE);

            activity.keyboardButtonArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataStore = Alaska.getMessageModel();

        userUri = getIntent().getStringExtra("user_uri");

        // When the extra is null or empty, finishIfFalse reports the failed check and onCreate
        // returns before any layout is set.
        if(ToastUtil.finishIfFalse(this, userUri != null && !userUri.isEmpty(), "ProfileActivity invoked without user uri")) {
            return;
        }

        setContentView(R.layout.activity_profile);

        rootLayout = (LinearLayout) findViewById(R.id.profileRoot);
        rootLayout.addOnLayoutChangeListener(layoutChangeListener);

        rootLayout.addOnLayoutChangeListener(layoutChangeListener);
        rootLayout.setOnClickListener(new ProfileRootClickListener(this));

        // The QR code action takes slot 0, and updateProfileViews later fills slot 1 or slot 2
        // depending on whether the user is a contact.
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        //Add qrcode show button
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.qrcode, R.string.show), 0);

        //Set overflow disabled
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        dropShadow = (ImageView) findViewById(R.id.drop_shadow);

        fragmentSelector = (SegmentedControl) findViewById(R.id.profileFragmentSelector);
        fragmentSelector.setOnOptionSelectedListener(segmentListener);

        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setCustomView(R.layout.view_actionbar_profile);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            View view = getActionBar().getCustomView();

            // The avatar and the revert icon share avatarClickListener.
            avatarOptional = Optional.fromNullable((AvatarView) view.findViewById(R.id.actionbar_profile_avatar));
            avatarOptional.get().setOnClickListener(avatarClickListener);

            nameOptional = Optional.fromNullable((EditText) actionBar.getCustomView().findViewById(R.id.actionbar_profile_name));
            revertView  = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_profile_revert);
            actionBar.setDisplayShowHomeEnabled(false);

        }

        //limit the length of display name string
        if(nameOptional.isPresent()) {
            EditText nameView = nameOptional.get();
            nameView.setOnFocusChangeListener(nameFocusListener);
            // Caps the editable display name at 64 characters.
            EditTextLimiter.setMaxLength(nameView, 64);
            nameView.setOnKeyListener(nameKeyListener);
        }

        revertView.setOnClickListener(avatarClickListener);

        subscriptionBanner = (FriendSubscriptionBanner) findViewById(R.id.friend_banner_view);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("user_uri", userUri);

        // The fragment receives the same user uri in its arguments. The field is kept so that
        // updateProfileViews and onDestroy can reach its PIN view.
        profileFragment = new ProfileDetailsFragment();
        profileFragment.setArguments(bundle);

        transaction.add(R.id.profileFragmentContainer, profileFragment);
        // commit only schedules the transaction, so the fragment's PIN view may not exist yet when
        // updateProfileViews runs below. The null checks there cover that case.
        transaction.commit();

        updateProfileViews(getUserProfile());

        keyboardButtonArea = (LinearLayout) findViewById(R.id.keyboard_button_area);

        emoticonButtonArea = (LinearLayout) findViewById(R.id.emoticon_button_area);
        emoticonButtonArea.setOnClickListener(new ProfileEmoticonAreaClickListener(this));

        //open emoticon picker button
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new ProfileEmoticonClickListener(this));

        //open keyboard button
        keyboardButtonArea.setOnClickListener(new ProfileKeyboardAreaClickListener(this));
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new ProfileKeyboardButtonClickListener(this));

        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new ProfileEmoticonInsertListener(this));
        // Clears a true value left behind by an earlier instance, so each new screen starts with
        // the picker hidden.
        emoticonPickerVisible = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the PIN icon's drawable when the activity is destroyed.
        if(profileFragment != null && profileFragment.profilePinView != null && profileFragment.profilePinView.iconView != null) {
            profileFragment.profilePinView.iconView.setImageDrawable(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleObserver.start();
    }

    @Override
    public void onPause() {
        ToastUtil.hideKeyboard(this);
        if(nameOptional.isPresent()) {
            String nickname = nameOptional.get().getText().toString();

            // A name containing ':' or ',' has its field text replaced with the alias-replaced
            // text. The string passed to saveNickname is still the one read before that
            // replacement.
            if(ProfileActivity.containsInvalidChars(nickname)) {
                nameOptional.get().setText(InlineImageManager.getInstance(this).replaceAliases(nickname));
            }

            saveNickname(nickname);
        }
        lifecycleObserver.stop();
        super.onPause();
    }

    /**
     * Nothing is sent when the field shows an error, when the name is null, or when it equals the
     * stored display name. For example, with display name "Sam" and field "Sammy", a one-element
     * list holding {"nickname":"Sammy","uri":<user uri>} is wrapped by
     * NoOpRequest.requestListChange with "user" and passed to the data store's evict. A
     * JSONException is logged and no request is made.
     */
    void saveNickname(String nickname) {
        if(nameOptional.get().getError() == null && nickname != null) {
            if(!nickname.equals(getUserProfile().displayName)) {

                String uri = getUserProfile().uri;
                List<JSONObject> param = new LinkedList<JSONObject>();
                JSONObject js = new JSONObject();
                try {
                    js.put("nickname", nickname);
                    js.put("uri", uri);
                    param.add(js);
                    ((DataStore) dataStore).evict(NoOpRequest.requestListChange(param, "user"));
                } catch (JSONException e) {
                    BbmLog.logError(e);
                }
            }
        }
    }

    /**
     * Returns true when the string has at least one colon or comma, e.g. "a:b" gives true and "ab"
     * gives false. The pattern is compiled on every call.
     */
    public static boolean containsInvalidChars(String str) {
        Pattern pattern = Pattern.compile("[:,]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Expects a non-null profile whose nickname is non-null, since nickname.isEmpty() is called
     * directly. It runs once from onCreate and is otherwise reached through refreshProfileViews.
     */
    private void updateProfileViews(ContactProfile newProfile) {

        //The revert button is only shown while a nickname is set
        if(revertView != null) {
            revertView.setVisibility(newProfile.nickname.isEmpty() ? View.GONE : View.VISIBLE);
        }

        if(nameOptional.isPresent()) {
            // The shown text comes from MessageTextFormatter.displayName, and that is the value
            // saveNickname later compares against the stored display name.
            nameOptional.get().setText(MessageTextFormatter.displayName(newProfile));
        }

        if(avatarOptional.isPresent()) {
            avatarOptional.get().setContent(newProfile);
        }

        // Update the footer
        if(footerActionBar != null) {
            String uri = newProfile.uri;

            // The user counts as a contact when the filter over the data store's contacts yields
            // at least one value for this uri.
            ProfileContactNameFilter filter = new ProfileContactNameFilter(this, dataStore.getContacts(), uri);

            // When the user is among the contacts, Open chat goes into slot 1 and Invite in
            // slot 2 is removed. Otherwise the reverse happens.
            if(filter.getValues().size() > 0) {
                footerActionBar.removeAction(2);
                footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_open_chat, R.string.openchat), 1);
            } else {
                footerActionBar.removeAction(1);
                footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_invites, R.string.invite), 2);
            }
        }

        // Update the vanity PIN state
        if(newProfile.vanityPin != null && !newProfile.vanityPin.isEmpty()) {
            if (profileFragment != null && profileFragment.profilePinView != null) {
                profileFragment.profilePinView.setPin(newProfile.vanityPin);
                if(Alaska.getMessageModel().getVanityPinEntitlement() == EntitlementStatus.ENTITLED) {
                    profileFragment.profilePinView.setState(PinState.ENTITLED);
                } else {
                    profileFragment.profilePinView.setState(PinState.NOT_ENTITLED);
                    profileFragment.profilePinView.resetIcon();
                }
            }
        } else {
            if (profileFragment != null && profileFragment.profilePinView != null) {
                profileFragment.profilePinView.setState(PinState.NO_PIN);
            }
        }

        //Update subscriber banner status here
        if(newProfile.hasFlag(ServiceFlag.SubscriberBadge)){
            FriendSubscriptionBanner banner = subscriptionBanner;
            if(banner.bannerLayout != null) {
                banner.bannerLayout.setVisibility(View.VISIBLE);
                if(banner.startImage != null) {
                    banner.startImage.setImageDrawable(banner.context.getResources().getDrawable(R.drawable.profile_star_icon));
                }
                if(banner.arrowImage != null) {
                    banner.arrowImage.setImageDrawable(banner.context.getResources().getDrawable(R.drawable.profile_arrow_icon));
                }
            }
        } else{
            FriendSubscriptionBanner banner = subscriptionBanner;
            if(banner.bannerLayout != null) {
                banner.bannerLayout.setVisibility(View.GONE);
                if(banner.startImage != null) {
                    banner.startImage.setImageDrawable(null);
                }
                if(banner.arrowImage != null) {
                    banner.arrowImage.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Every RESULT_OK result, whatever its request code, goes to InviteManager as a barcode
        // result.
        if (resultCode == RESULT_OK) {
            InviteManager.getInstance(getApplicationContext()).handleBarcodeResult(data, this);
        }
    }

    /**
     * Reads the profile from the data store on every call rather than caching it, so saveNickname
     * sees the latest display name.
     */
    final ContactProfile getUserProfile() {
        return dataStore.getUser(userUri);
    }

    private final PanelCallbacks footerListener = new ProfileMenuCallbacks(this);

    /**
     * Mirrors showEmoticonPicker: it only acts while the shared flag is set, clears the flag,
     * restores menu swiping and hides the picker and keyboard button. It then posts
     * ProfileLayoutRunnable 300 ms later.
     */
    final void hideEmoticonPicker() {
        if(emoticonPickerVisible) {
            emoticonPickerVisible = false;

            menuSwipeEnabled = true;

            emoticonPicker.setVisibility(View.GONE);

            keyboardButtonArea.setVisibility(View.GONE);

            uiHandler.postDelayed(new ProfileLayoutRunnable(this), 300);
        }
    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * registers it.
     */
    View.OnLayoutChangeListener layoutChangeListener = new ProfileLayoutChangeListener(this);
}

/*
 * Lets the user edit their own display name in an action-bar text field, swap the soft keyboard
 * for an emoticon picker, and view a profile fragment below. The constructor builds the listener
 * objects, and onCreate attaches them to the views it looks up. The static helpers show and hide
 * the picker through the static emoticonShown flag, so each change takes effect only once. The
 * back key runs saveProfileName, which lets the fragment save first and then sends a changed,
 * non-blank, error-free name to the model. The refresh task runs from onResume until onPause, and
 * onPause also hides the keyboard.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.SegmentedControl;
import com.IXTENO.ui.appdetails.OnStatusChangeListener;
import com.IXTENO.ui.appdetails.OwnProfileFragment;
import com.IXTENO.ui.appdetails.UpdatesListFragment;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.inlineimage.InlineImageManager;
import com.google.common.base.Optional;

public class OwnProfileActivity extends SlidingMenuActivity
{
    int activeTab;
    EmoticonPicker emoticonPicker;
    FooterActionBar footerActionBar;
    final OnStatusChangeListener fragmentListener;
    private final PanelCallbacks footerListener;
    private final android.view.View.OnFocusChangeListener focusChangeListener;
    final Handler handler;
    private ImageButton keyboardButton;
    LinearLayout keyboardButtonArea;
    View.OnLayoutChangeListener layoutChangeListener;
    BbmdsModel model;
    private LinearLayout emoticonButtonArea;
    private ImageButton emoticonButton;
    private ObservableMonitor refreshTask;
    private final SegmentSelectedListener optionSelectedListener;
    /**
     * Absent until onCreate finds the name field in the action bar's custom view. It stays absent
     * if that view has no such field, and every use checks isPresent first.
     */
    Optional<EditText> nameInput;
    private SegmentedControl profileSelector;
    AvatarView avatarView;
    ImageView dropShadow;
    /**
     * Static and volatile, so all instances and the delayed runnables share one value. onCreate
     * resets it to false, so a new screen starts with the picker marked hidden.
     */
    static volatile Boolean emoticonShown = Boolean.valueOf(false);
    OwnProfileFragment profileFragment;
    UpdatesListFragment pendingFragment;
    LinearLayout profileRoot;

    /**
     * The listeners are built here as final fields, each given this activity, so they already
     * exist when onCreate wires the views.
     */
    public OwnProfileActivity()
    {
        footerActionBar = null;
        dropShadow = null;
        profileFragment = null;
        pendingFragment = null;
        nameInput = Optional.absent();
        handler = new Handler();
        focusChangeListener = new DisplayNameFocusListener(this);
        fragmentListener = new ProfileCloseListener(this);
        optionSelectedListener = new ProfileTabListener(this);
        footerListener = new ProfileOptionsCallback(this);
        layoutChangeListener = new KeyboardLayoutListener(this);
    }

    /**
     * Static so listener classes can call it with the activity. The footer bar and its drop shadow
     * always change together, and INVISIBLE keeps their space in the layout.
     */
    static void setFooterHidden(OwnProfileActivity activity, boolean hidden)
    {
        if(hidden)
        {
            activity.footerActionBar.setVisibility(View.INVISIBLE);
            activity.dropShadow.setVisibility(View.INVISIBLE);
        } else
        {
            activity.footerActionBar.setVisibility(View.VISIBLE);
            activity.dropShadow.setVisibility(View.VISIBLE);
        }
    }

    // Switches between the soft keyboard and the emoticon picker
    static void toggleEmoticonPicker(OwnProfileActivity activity, boolean showPicker)
    {
        // Showing hides the keyboard first and posts ProfileSyncRunnable to run 300 ms later
        // rather than acting at once. Hiding removes the picker and then shows the keyboard
        // straight away.
        if(showPicker)
        {
            ToastUtil.hideKeyboard(activity);
            activity.handler.postDelayed(new ProfileSyncRunnable(activity), 300L);
        } else
        {
            activity.hideEmoticonPicker();
            ToastUtil.showKeyboard(activity);
        }
    }

    /**
     * The flag check makes repeated calls do nothing. While the picker is open, the sliding menu
     * swipe is off and the keyboard button area is visible.
     */
    static void showEmoticonPicker(OwnProfileActivity activity)
    {
        if(!emoticonShown.booleanValue())
        {
            emoticonShown = Boolean.valueOf(true);
            activity.profileRoot.requestLayout();
            activity.menuSwipeEnabled = false;
            activity.emoticonPicker.setVisibility(View.VISIBLE);
            activity.keyboardButtonArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the flag is set. It turns menu swipe back on, removes the picker and keyboard
     * button area from the layout with GONE, and posts LayoutRequestRunnable 300 ms later.
     */
    protected final void hideEmoticonPicker()
    {
        if(emoticonShown.booleanValue())
        {
            emoticonShown = Boolean.valueOf(false);
            menuSwipeEnabled = true;
            emoticonPicker.setVisibility(View.GONE);
            keyboardButtonArea.setVisibility(View.GONE);
            handler.postDelayed(new LayoutRequestRunnable(this), 300L);
        }
    }

    /**
     * The name is saved before finish, so an edit in the field is not dropped when the screen
     * closes.
     */
    final void saveAndFinish()
    {
        saveProfileName();
        finish();
    }

    final void saveProfileName()
    {
        // The fragment's save listener runs first, whether or not a name field exists.
        if(profileFragment != null)
            profileFragment.saveListener.onSave();
        if(nameInput.isPresent())
        {
            String name = nameInput.get().getText().toString();
            // Text containing the inline image separator has its aliases replaced and written
            // back, so the field shows exactly what may be saved.
            if(InlineImageManager.hasSeparator(name))
            {
                name = InlineImageManager.getInstance(this).replaceAliases(name);
                nameInput.get().setText(name);
            }
            // The model is updated only when the field has no error and the name differs from the
            // stored display name and is not blank. For example, "   " or an unchanged name sends
            // nothing.
            if(nameInput.get().getError() == null && name != null && !name.equals(getOwnProfile().displayName) && !name.trim().isEmpty())
                model.setDisplayName(name);
        }
    }

    /**
     * The back key saves the name before finishing. Any other key returns false
     * without being handled here.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean handled = false;
        if(i == KeyEvent.KEYCODE_BACK)
        {
            saveAndFinish();
            handled = true;
        }
        return handled;
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only successful results go to the invite manager as barcode
        // results.
        if(j == RESULT_OK)
            InviteManager.getInstance(getApplicationContext()).handleBarcodeResult(intent, this);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        profileRoot = (LinearLayout)findViewById(R.id.ownProfileRoot);
        model = Alaska.getMessageModel();
        // The layout is inflated here, and profileRoot and the other views are looked up from it.
        setContentView(R.layout.activity_own_profile);
        profileRoot = (LinearLayout)findViewById(R.id.ownProfileRoot);
        profileRoot.addOnLayoutChangeListener(layoutChangeListener);
        profileRoot.addOnLayoutChangeListener(layoutChangeListener);
        profileRoot.setOnClickListener(new RootViewTouchListener(this));
        keyboardButtonArea = (LinearLayout)findViewById(R.id.keyboard_button_area);
        emoticonButtonArea = (LinearLayout)findViewById(R.id.emoticon_button_area);
        emoticonButtonArea.setOnClickListener(new EmoticonButtonAreaClickListener(this));
        emoticonButton = (ImageButton)findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new EmoticonButtonClickListener(this));
        keyboardButtonArea.setOnClickListener(new KeyboardButtonAreaClickListener(this));
        keyboardButton = (ImageButton)findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        // The footer gets one barcode action, added with id 0 and no overflow menu. Taps on it go
        // to footerListener.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.qrcode, R.string.showbarcode), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);
        dropShadow = (ImageView)findViewById(R.id.drop_shadow);
        profileSelector = (SegmentedControl)findViewById(R.id.profileFragmentSelector);
        profileSelector.setOnOptionSelectedListener(optionSelectedListener);
        getActionBar().setCustomView(R.layout.view_actionbar_profile);
        // Only the custom name and avatar view is shown.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // fromNullable lets onCreate continue when the custom action bar view has no name field.
        nameInput = Optional.fromNullable((EditText)getActionBar().getCustomView().findViewById(R.id.actionbar_profile_name));
        if(nameInput.isPresent())
        {
            EditText edittext = nameInput.get();
            edittext.setText(getOwnProfile().displayName);
            edittext.setOnFocusChangeListener(focusChangeListener);
            edittext.setOnEditorActionListener(new EditorActionListener(this, edittext));
            // The limiter caps display names at 64 characters.
            EditTextLimiter.setMaxLength(edittext, 64);
        }
        getActionBar().setDisplayShowHomeEnabled(false);
        profileRoot.addOnLayoutChangeListener(layoutChangeListener);
        profileRoot.setOnClickListener(new RootViewClickListener(this));
        // The status listener is set on the fragment before the add transaction is committed.
        FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
        profileFragment = new OwnProfileFragment();
        profileFragment.statusChangeListener = fragmentListener;
        fragmenttransaction.add(R.id.profileFragmentContainer, profileFragment);
        fragmenttransaction.commit();
        avatarView = (AvatarView)getActionBar().getCustomView().findViewById(R.id.actionbar_profile_avatar);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        // Created but not started here. onResume starts it and onPause stops it.
        refreshTask = new ProfileRefreshTask(this);
        emoticonPicker = (EmoticonPicker)findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new MoodEmoticonListener(this));
        emoticonShown = Boolean.valueOf(false);
    }

    protected void onPause()
    {
        super.onPause();
        refreshTask.stop();
        // The keyboard is hidden only when the input manager exists, is active and some view has
        // focus, because the window token comes from the focused view.
        InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputmethodmanager != null && inputmethodmanager.isActive() && getCurrentFocus() != null)
            inputmethodmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    protected void onResume()
    {
        super.onResume();
        if(refreshTask != null)
            refreshTask.start();
    }

    /**
     * Looks up the current user in the model by the current user URI. onCreate and saveProfileName
     * read its displayName.
     */
    private ContactProfile getOwnProfile()
    {
        return model.getUser(model.getCurrentUserUri());
    }

}

/*
 * Shows and edits the signed-in user's own profile: PIN, custom PIN, mood text, location and time
 * zone, and a presence status spinner. Its package fields are shared state that the helper classes
 * in this package read and write. Four ObservableMonitor updaters fill the views from the message
 * model, and listeners save the mood and the chosen status. The spinner position is kept in shared
 * preferences under "Status". The fragment lifecycle runs onCreateView before onResume, so the
 * views exist when onResume starts the updaters; onPause stops them.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.LocationTimezoneContainer;
import com.IXTENO.ui.ProfilePinView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OwnProfileFragment extends Fragment {

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private Animation rotateBackAnimation;
    private Animation rotateForwardAnimation;
    /**
     * fadeOutSet fades out while rotating from 180 back to 0 degrees; fadeInSet fades in while
     * rotating from 0 to 180.
     */
    private AnimationSet fadeOutSet;
    private AnimationSet fadeInSet;
    /**
     * PIN text as last written by PinUpdater; CopyPinClickListener copies it upper-cased.
     */
    String pin;
    ProfilePinView ownPinView;
    Spinner statusSpinner;
    SharedPreferences preferences;
    /**
     * Its evaluate writes pin and the own PIN view. Like the other three updaters, it runs only
     * between onResume and onPause.
     */
    com.IXTENO.async.ObservableMonitor pinUpdater = new PinUpdater(this);
    /**
     * Created by StatusListUpdater on its first rebuild. It stays null until then, and onResume
     * checks for that before reading its count.
     */
    com.IXTENO.ui.SpinnerAdapter statusAdapter;
    /**
     * Set by StatusListUpdater once the adapter exists; because it is no longer null afterwards,
     * the selection listener is attached only once.
     */
    com.IXTENO.ui.SpinnerItemSelectedListener statusSpinnerListener;
    EditText moodEditText;
    ProfilePinView customPinView;
    LocationTimezoneContainer locationView;
    /**
     * Public hook set from outside the fragment; ChangeStatusClickListener calls it and skips it
     * when it is null.
     */
    public OnStatusChangeListener statusChangeListener;
    /**
     * Taken once when the fragment is constructed; every helper then reaches the model through
     * this same reference.
     */
    final BbmdsModel profileService = Alaska.getMessageModel();
    /**
     * Maps each spinner label to its presence id in insertion order. The last entry is the edit
     * item, whose id is null.
     */
    final LinkedHashMap<String, Long> statusIds = new LinkedHashMap<>();
    /**
     * Spinner items, copied from the keys of statusIds, so positions match the map's order.
     */
    final ArrayList<String> statusNames = new ArrayList<>();
    /**
     * Public so code outside the fragment can trigger a save of mood and status.
     */
    public final OnProfileSaveListener saveListener = new ProfileSaveListener(this);
    private final View.OnClickListener statusClickListener = new ChangeStatusClickListener(this);
    private final TextView.OnEditorActionListener editorActionListener = new MoodEditorActionListener(this);
    private final View.OnKeyListener keyListener = new MoodKeyListener(this);
    private final com.IXTENO.async.ObservableMonitor profileInfoUpdater = new ProfileInfoUpdater(this);
    private final com.IXTENO.async.ObservableMonitor statusListUpdater = new StatusListUpdater(this);
    private com.IXTENO.async.ObservableMonitor customPinUpdater = new CustomPinStateUpdater(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BbmLog.logInfoMessage("onCreate", OwnProfileFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_own_profile_details, container, false);
        // Preferences are fetched once per fragment instance, from the application context.
        if (this.preferences == null) {
            this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        }
        BbmLog.logInfoMessage("onCreateView", OwnProfileFragment.class);
        this.moodEditText = (EditText) rootView.findViewById(R.id.own_profile_mood);
        this.moodEditText.setOnKeyListener(this.keyListener);
        this.moodEditText.setOnEditorActionListener(this.editorActionListener);
        // Mood text is capped at 160 characters.
        com.IXTENO.ui.EditTextLimiter.setMaxLength(this.moodEditText, 160);
        ((TextView) LayoutInflater.from(Alaska.getInstance())
                .inflate(R.layout.list_item_status, null, false).findViewById(R.id.list_status_label))
                .setText(R.string.profile_status_edit);
        ((Button) rootView.findViewById(R.id.copy_pin_button)).setOnClickListener(new CopyPinClickListener(this));
        ((Button) rootView.findViewById(R.id.share_pin_button)).setOnClickListener(new SharePinButtonListener(this));
        this.ownPinView = (ProfilePinView) rootView.findViewById(R.id.profile_pin_crtl);
        this.ownPinView.setShareButtonClickListener(new ShareProfilePinListener(this));
        // The own PIN view has a fixed title and the REGULAR state; its PIN value arrives later
        // from PinUpdater.
        this.ownPinView.setTitle("PIN:");
        this.ownPinView.setState(com.IXTENO.ui.PinState.REGULAR);
        this.customPinView = (ProfilePinView) rootView.findViewById(R.id.custom_pin_crtl);
        this.customPinView.setShareButtonClickListener(new CustomPinShareListener(this));
        // The custom PIN starts hidden (NO_PIN) until CustomPinStateUpdater evaluates and sets its real
        // state.
        this.customPinView.setState(com.IXTENO.ui.PinState.NO_PIN);
        this.locationView = (LocationTimezoneContainer) rootView.findViewById(R.id.own_profile_location_container);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInputFromInputMethod(this.moodEditText.getWindowToken(), 0);
        // All four animations last 300 ms and keep their end state through setFillAfter instead of
        // jumping back.
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setFillAfter(true);
        this.fadeOutAnimation.setDuration(300);
        this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.fadeInAnimation.setFillAfter(true);
        this.fadeInAnimation.setDuration(300);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the 0.5f values pivot the rotation around the
        // view's centre.
        this.rotateForwardAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        this.rotateForwardAnimation.setFillAfter(true);
        this.rotateForwardAnimation.setDuration(300);
        this.rotateBackAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.rotateBackAnimation.setFillAfter(true);
        this.rotateBackAnimation.setDuration(300);
        // AnimationSet(true) makes the children share the set's interpolator, and the duration set
        // on the set applies to its children.
        this.fadeOutSet = new AnimationSet(true);
        this.fadeInSet = new AnimationSet(true);
        this.fadeOutSet.addAnimation(this.fadeOutAnimation);
        this.fadeOutSet.addAnimation(this.rotateBackAnimation);
        this.fadeOutSet.setFillAfter(true);
        this.fadeOutSet.setDuration(300);
        this.fadeInSet.addAnimation(this.fadeInAnimation);
        this.fadeInSet.addAnimation(this.rotateForwardAnimation);
        this.fadeInSet.setFillAfter(true);
        this.fadeInSet.setDuration(300);
        // The spinner gets its adapter and selection listener later, from StatusListUpdater.
        this.statusSpinner = (Spinner) rootView.findViewById(R.id.own_profile_status_spinner);
        return rootView;
    }

    @Override
    public void onPause() {
        // Stopping the four monitors here pairs with starting them in onResume, so they only run
        // while the fragment is resumed.
        this.pinUpdater.stop();
        this.customPinUpdater.stop();
        this.profileInfoUpdater.stop();
        this.statusListUpdater.stop();
        BbmLog.logInfoMessage("onPause", OwnProfileFragment.class);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.pinUpdater.start();
        this.customPinUpdater.start();
        this.profileInfoUpdater.start();
        this.statusListUpdater.start();
        BbmLog.logInfoMessage("onResume", OwnProfileFragment.class);
        if (this.preferences != null) {
            // Restores the last saved spinner position, defaulting to 0.
            int lastPos = this.preferences.getInt("Status", 0);
            // The last item is the edit entry, so a saved position at or past count - 1 falls back
            // to 0. For example, with Available, Busy and the edit entry (count 3), a saved 2
            // becomes 0. A missing adapter also gives 0.
            if (this.statusAdapter == null || lastPos >= this.statusAdapter.getCount() - 1) {
                lastPos = 0;
            }
            this.statusSpinner.setSelection(lastPos);
        }
        super.onResume();
    }
}

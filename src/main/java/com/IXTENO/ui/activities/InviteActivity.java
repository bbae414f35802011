/*
 * Builds the invite screen for either a contact invite or a group invite, chosen by the
 * "group_invite" extra, with a message, PIN entry, optional category and security-question
 * controls and a footer of scan and NFC actions. PIN targets live in the static tags list and
 * refreshTagGrid redraws them into a grid. A "resolveVanityPinResult" message from the bus updates
 * the matching tag and restarts pinStateListener if it is active. The listener, watcher and
 * monitor objects are built with this activity and work on its package-private fields, while the
 * static helpers take the activity as an argument. The activity joins the message bus in onCreate
 * and leaves it in onDestroy, and its loaders start in onResume and stop in onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextPaint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.ResultStatus;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements ShuntListener {
	SharedPreferences prefs;
	HeaderButtonActionBar headerActionBar;
	private FooterActionBar footerActionBar;
	/**
	 * Indexed by selectedSecurityIndex when that index is neither 0 nor 5, both when sending and
	 * when checking the answer length.
	 */
	String[] securityQuestions;
	String[] securityTitles;
	EditText messageField;
	ScrollView scrollView;
	String groupUri;
	LoadableList<NamedEntry> contactsLoader;
	/**
	 * Stays false unless the launching intent carries extras with "group_invite" set, and it
	 * decides the layout, the footer actions and whether any category code runs.
	 */
	Boolean isGroupInvite = false;
	private TextView groupMessage;
	String groupName = "";
    /**
     * When true, the security spinner and container are hidden and isSecurityInputComplete skips
     * every security check.
     */
    boolean isProtected;
    /**
     * 0 means no security question, 5 means the question typed into customQuestionField, and any
     * other value picks the entry at that index in securityQuestions.
     */
    int selectedSecurityIndex = 0;
    
    int tagIndex = 0;
    GridLayout tagGrid;
    RelativeLayout optionsContainer;
    TextView pinSuggestion;
    EditText pinField;
    /**
     * -1 matches no grid position, so no tag is drawn activated; otherwise it is compared with the
     * zero-based position of each tag as the grid is rebuilt.
     */
    int activatedTagIndex = -1;
    
    SpinnerAdapter categoryAdapter;
    private Spinner categorySpinner;
    TextView securityQuestionLabel;
    SecurityQuestionAdapter securityAdapter;
    private Spinner securitySpinner;
	EditText customQuestionField;
	EditText customResponseField;
	LinearLayout securityContainer;
	
	/**
	 * Reused for every truncation check in refreshTagGrid instead of allocating a paint per tag.
	 */
	private final TextPaint textPaint = new TextPaint();
	/**
	 * Static, so it is shared by every instance and read by the static isInTagList; onCreate and
	 * onBackPressed replace it with an empty list.
	 */
	static ArrayList<VanityPinResult> tags;
	String displayName;
	TextView customPinError;	
	
    protected final ServiceComponents appContainer = Alaska.getModels();
	final ContactProfile userProfile = appContainer.store.getCurrentUser();
	final LoadableList<RecentUpdateSubscription> settingsLoader = appContainer.store.getPinnedList();
	
	public InviteActivity() {
	    // Add custom bottom-up transitions
        addCallback(new BottomUpTransition());
        
        // Adjusts media volume while this activity is active
        addCallback(new VolumeStreamActivityListener());
    }

    // Touch listener for the spinners
    private final View.OnTouchListener spinnerTouchListener = new InviteTouchListener(this);
	
	/**
	 * Text Watcher for the quick invite pin input field
	 */
	private final TextWatcher pinTextWatcher = new InvitePinTextWatcher(this);

	private final TextView.OnEditorActionListener editorActionListener = new InvitePinEditorActionListener(this);

	/**
	 * Text watcher for the EditTexts that capture the custom security
	 * question and its answer
	 */
	private final TextWatcher customTextWatcher = new InviteTextWatcher(this);
	
	/**
	 * Started in onResume and stopped in onPause; onMessage restarts it after updating a tag only
	 * while it is active.
	 */
	final ObservableMonitor pinStateListener = new InviteRefreshTask(this);
	
	/**
	 * Built with this activity like the other helpers; nothing in this class starts or stops it
	 * directly.
	 */
	final AutoMonitor pinErrorListener = new BlockedContactsChecker(this);
	
	/**
	 * Entries keyed by the name shown in the category spinner.
	 */
	final Hashtable<String, NamedEntry> contactCache = new Hashtable<String, NamedEntry>();
	
	/**
	 * Only started and stopped for contact invites, since group invites have no category spinner.
	 */
	private final ObservableMonitor categoryLoader = new CategoryListLoader(this);
	
	/**
     * Listener for the security spinner item selection
     */
    private final AdapterView.OnItemSelectedListener securityItemListener = new SpinnerSelectionListener(this);
    
    /**
     * Listener for the invite footer actions
     */
    private final PanelCallbacks footerListener = new InviteActionCallback(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (getIntent().getExtras() != null) {
			// Grab any possible Extras bundle and use it. Rely on defaults for group invite flag
			this.isGroupInvite = getIntent().getExtras().getBoolean(
					"group_invite", false);
			if (this.isGroupInvite) {
			    // Grab the group URI from the intent
			    this.groupUri = getIntent().getStringExtra("group_uri");
	            // A group invite needs a non-empty group URI; when finishIfFalse reports true,
	            // onCreate returns here before any content view is set.
	            if (ToastUtil.finishIfFalse(this, groupUri != null && !groupUri.isEmpty(), "Group InviteActivity invoked without group uri")) return;
	            BbmLog.logInfoMessage("InviteActivity: isGroupInvite=" + this.isGroupInvite);
	            
	            // Get the group name and protection status
	            this.groupName = getIntent().getStringExtra("group_name");
	            this.isProtected = getIntent().getBooleanExtra("group_is_protected", false);
			}
		}

        // Both layouts share the id invite_message, but it is read as a plain TextView for groups
        // and as an editable EditText for contacts.
        int layout = isGroupInvite ? R.layout.activity_group_invite : R.layout.activity_invite;
		setContentView(layout);
		
		// Set up the header action bar with text and expected behaviour
		headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.invite),
				getResources().getString(R.string.cancel_narrowbutton), 
				getResources().getString(R.string.invite_send_button));
		// Sending starts disabled and only a listener or watcher can turn it on.
		headerActionBar.setPositiveButtonEnabled(false);
		headerActionBar.setPositiveButtonOnClickListener(new HeaderActionClickListener(this));
		headerActionBar.setNegativeButtonOnClickListener(new InviteCancelClickListener(this));
		final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        if (isGroupInvite) {
        	// Group invites get a fixed message built from the group name, so messageField stays
        	// null and only contact invites read it.
        	groupMessage = (TextView)findViewById(R.id.invite_message);
	    	InviteManager im = InviteManager.getInstance(getApplicationContext());
        	groupMessage.setText(im.buildInviteMessage(groupName));
        } else {

        	// Invite message field should default to the string resource
        	messageField = (EditText)findViewById(R.id.invite_message);
        	messageField.setText(R.string.invite_message_default);
        	// The contact invite message is capped at 136 characters.
        	EditTextLimiter.setMaxLength(messageField, 136);
        }

        optionsContainer = (RelativeLayout) findViewById(R.id.invite_options);
        pinSuggestion = (TextView) findViewById(R.id.invite_pin_suggestion);
        pinSuggestion.setOnClickListener(new PinSuggestionClickListener(this));
        
        pinField = (EditText) findViewById(R.id.invite_pin);
        // InviteFocusRunnable runs on the UI thread 100 ms later instead of during onCreate.
        pinField.postDelayed(new InviteFocusRunnable(this), 100L);
        pinField.addTextChangedListener(pinTextWatcher);
        pinField.setOnEditorActionListener(editorActionListener);

        // categoryAdapter and categorySpinner stay null for group invites, which is why
        // sendInvites and isCategorySelectionValid test isGroupInvite first.
        if (!isGroupInvite) {
            // Adapter for category spinner
            categoryAdapter = new SpinnerAdapter(this, getString(R.string.invite_activity_category));
            categorySpinner = (Spinner) findViewById(R.id.invite_category_spinner);
            categorySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(categoryAdapter, null));
            categorySpinner.setAdapter(categoryAdapter);
            categorySpinner.setOnTouchListener(spinnerTouchListener);
       }
        
        // Adapter for security spinner
        securitySpinner = (Spinner) findViewById(R.id.invite_security_spinner);
        securityContainer = (LinearLayout) findViewById(R.id.invite_security_custom_container);
        customQuestionField = (EditText) findViewById(R.id.invite_security_custom_question);
        // Custom questions are capped at 63 characters and answers at 32.
        EditTextLimiter.setMaxLength(customQuestionField, 63);
        customResponseField = (EditText) findViewById(R.id.invite_security_custom_response);
        EditTextLimiter.setMaxLength(customResponseField, 32);
        securityQuestionLabel = (TextView) findViewById(R.id.invite_security_question_label);
        securityTitles = getResources().getStringArray(R.array.invite_activity_security_title);
        securityQuestions = getResources().getStringArray(R.array.invite_activity_security_question);
        
        // Show the security controls only if the preference is on and the group is not protected
        securitySpinner.setVisibility(isProtected || !prefs.getBoolean("security_question_invite", false) ? View.GONE : View.VISIBLE);
        // Both use the same test: hidden when the group is protected or when the
        // "security_question_invite" preference is off or absent.
        securityContainer.setVisibility(isProtected || !prefs.getBoolean("security_question_invite", false) ? View.GONE : View.VISIBLE);
        
        securitySpinner.setOnItemSelectedListener(securityItemListener);
        securityAdapter = new SecurityQuestionAdapter(this, getApplicationContext());
        securitySpinner.setAdapter(securityAdapter);
        securitySpinner.setOnTouchListener(spinnerTouchListener);
        
        customQuestionField.addTextChangedListener(customTextWatcher);
        customResponseField.addTextChangedListener(customTextWatcher);
        
        scrollView = (ScrollView) findViewById(R.id.invite_scroll_view);
        // The scroll view is disabled and asks its parent not to intercept touches.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setEnabled(false);
        scrollView.setActivated(false);

		footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Add scan button
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_scan_to_invite, R.string.scanToInvite), 0);
        // If device has NFC functionality, add NFC tap button too
        if (!isGroupInvite && getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_tap_to_invite, R.string.tapToInvite), 1);
        }
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);
        // The footer starts hidden.
        footerActionBar.setVisibility(View.GONE);
        
        View remoteView = findViewById(R.id.custom_pin_error_text);
        // The error view may be absent from the inflated layout, leaving customPinError null;
        // onMessage checks for that before using it.
        if (remoteView != null) {
            customPinError = (TextView) remoteView;
            customPinError.setVisibility(View.GONE);
        }
        
        // Init tags
        tags = new ArrayList<VanityPinResult>();
        tagGrid = (GridLayout) findViewById(R.id.invite_grid);
        
        final String pin = getIntent().getStringExtra("extra_user_pin");
        // A PIN passed in the intent is preloaded as a tag with resultCode 0, which refreshTagGrid
        // draws in the normal style, labelled by the display name or by the formatted PIN string
        // when no name was passed.
        if (pin != null) {
            displayName = getIntent().getStringExtra("extra_display_name");
            tags.add(new VanityPinResult(displayName != null ? displayName : String.format(
                    getResources().getString(R.string.invite_activity_pin), pin), pin, 0));
            refreshTagGrid();
        }
        
        // Registers for onMessage; onDestroy removes it.
        Alaska.getMessageBus().addListener(this);
	}
	
    @Override
    protected void onPause() {
        if (!isGroupInvite) categoryLoader.stop();
        pinStateListener.stop();
        super.onPause();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 hands the scan result to handleScanResult and request code 1 queues a
		// scan task; both then finish, and any other result is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			InviteManager.getInstance(getApplicationContext()).handleScanResult(data, this);
            finish(); // Make sure the user goes to the content screen
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            InviteManager.getInstance(getApplicationContext()).queueScanTask(data);
            finish(); // Make sure the user goes to the content screen
        }
	}
	
	/**
	 * Clears the grid and inflates one view per tag in list order, so each call fully rebuilds it
	 * from tags.
	 */
	final void refreshTagGrid() {
        tagGrid.removeAllViews();
        RowViewHolder holder;
        for (final VanityPinResult tag : tags) {
            holder = new RowViewHolder(this);
            holder.view = LayoutInflater.from(this).inflate(R.layout.list_invite_tag, tagGrid, false);
            holder.icon = (ImageView) holder.view.findViewById(R.id.invite_tag_left);
            holder.layout = (RelativeLayout) holder.view.findViewById(R.id.invite_tag_right);
            holder.text = (TextView) holder.view.findViewById(R.id.list_invite_target_name);
            holder.image = (ImageView) holder.view.findViewById(R.id.list_invite_target_delete);
            holder.progress = (ProgressBar) holder.view.findViewById(R.id.list_pin_progress);
            holder.view.setTag(holder);
            
            holder.text.setText(tag.label);
            // Starts true and is cleared only for a valid tag with resultCode 1 or for any code
            // other than -1 and 1.
            boolean isPinError = true;
            switch (tag.resultCode) {
            // Code -1 always gets the error colours and invalid backgrounds.
            case -1:
                holder.text.setTextColor(getResources().getColorStateList(R.color.error_text_color));
                holder.icon.setImageResource(R.drawable.selector_invalid_invite_tag_background_left);
                holder.layout.setBackgroundResource(R.drawable.selector_invalid_invite_tag_background_right);
                break;
            case 1:
                if (tag.valid) {
                    isPinError = false; 
                    holder.text.setTextColor(getResources().getColorStateList(R.color.grid_item_text_color));
                    holder.icon.setImageResource(R.drawable.selector_invite_tag_background_left);
                    holder.layout.setBackgroundResource(R.drawable.selector_invite_tag_background_right);
                    // For a valid tag, the progress bar shows only while registered is true, which
                    // onMessage clears once a result arrives.
                    holder.progress.setVisibility(tag.registered ? View.VISIBLE : View.GONE);
                }
                else {
                    holder.text.setTextColor(getResources().getColorStateList(R.color.error_text_color));
                    holder.icon.setImageResource(R.drawable.selector_invalid_invite_tag_background_left);
                    holder.layout.setBackgroundResource(R.drawable.selector_invalid_invite_tag_background_right);
                }
                break;
            default:
                isPinError = false; 
                holder.text.setTextColor(getResources().getColorStateList(R.color.grid_item_text_color));
                holder.icon.setImageResource(R.drawable.selector_invite_tag_background_left);
                holder.layout.setBackgroundResource(R.drawable.selector_invite_tag_background_right);
                break;
            }

            // Choose which tags can be deleted
            boolean activated = activatedTagIndex == tagGrid.getChildCount();
            holder.view.setActivated(activated);
            // Extra right padding applies only when the label is truncated by the configured
            // margin.
            int textPadding = ToastUtil.isTextTruncated(textPaint, holder.text, getResources().getDimensionPixelSize(R.dimen.invite_tag_text_truncate_margin)) ?
                    getResources().getDimensionPixelSize(R.dimen.invite_tag_text_activated_right_padding) : 0;
            // The delete icon and its padding show when the tag is activated or in error, and are
            // hidden otherwise.
            holder.text.setPadding(0, 0, !activated && !isPinError ? 0 : textPadding, 0);
            holder.image.setVisibility(!activated && !isPinError ? View.GONE : View.VISIBLE);
            holder.image.setOnClickListener(new PinDeleteClickListener(this, holder, tag));
            // Enable tag selection
            final int index = tagGrid.getChildCount() + 1;
            holder.view.setOnClickListener(new PinItemClickListener(this, index, holder, textPadding));
            
            // Calculate its position on the grid
            int y = (int) Math.ceil(((double) index) / tagGrid.getColumnCount()) - 1;
            int x = index % tagGrid.getColumnCount() - 1;
            if (x == -1) x = tagGrid.getColumnCount() - 1;

            GridLayout.LayoutParams layout = new GridLayout.LayoutParams();
            layout.columnSpec = GridLayout.spec(x, GridLayout.CENTER);
            layout.rowSpec = GridLayout.spec(y, GridLayout.CENTER);
            
            // Add the tag to the grid
            holder.view.setLayoutParams(layout);
            tagGrid.addView(holder.view);
        }
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The category loader runs only for contact invites, matching onPause.
        if (!isGroupInvite) categoryLoader.start();
        
        ToastUtil.hideKeyboard(this, true);
        BbmLog.logPerformance("close", "Invite");

        pinStateListener.start();

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Alaska.getMessageBus().removeListener(this);
    }
    
    @Override
    public void onBackPressed() {
        // Discard the pending invite targets
        tags = new ArrayList<VanityPinResult>();
        super.onBackPressed();
    }
	
    @Override
    public final void onConnected() {}

    @Override
    public final void onMessage(ShuntMessage message) {
        // Every other message type is ignored.
        if ("resolveVanityPinResult".equals(message.type)) try {
            // Find the tag the resolved vanity PIN belongs to
            JSONObject payload = message.payload;
            String vanityPin = payload.optString("vanityPin");
            for (VanityPinResult tag : tags) {
                // Matches ignoring case, and the break at the end stops after the first matching
                // tag.
                if (tag.vanityPin.equalsIgnoreCase(vanityPin)) {
                    // getString throws JSONException when "result" is missing, which skips the
                    // rest of the update and is caught and logged below.
                    tag.status = ResultStatus.parse(payload.getString("result"));
                    // Clearing registered hides that tag's progress bar on the next grid rebuild.
                    tag.registered = false;
                    switch (tag.status) {
                    case SUCCESS:
                        String callerFirstname = payload.optString("pin");
                        // optString returns an empty string for a missing key, so a SUCCESS
                        // without a "pin" value is downgraded and falls through into the failure
                        // handling below.
                        if (callerFirstname == null || callerFirstname.isEmpty()) {
                            tag.status = ResultStatus.TEMPORARY_FAILURE;
                        } else {
                            tag.nickname = callerFirstname;
                            // An empty vanityPin from the payload leaves the stored value
                            // unchanged.
                            if (!vanityPin.isEmpty()) tag.vanityPin = vanityPin;
                            tag.valid = true;
                            break;
                        }
                    case NOT_FOUND:
                    case TEMPORARY_FAILURE:
                        // Mark as invalid and tell user it's no good
                        tag.valid = false;
                        // The error text is shown only if the layout contains the error view.
                        if (customPinError != null) {
                            customPinError.setText(tag.getStatusMessage());
                            customPinError.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                    }
                    // Re-engage state monitor to update the tag grid accordingly
                    if (pinStateListener.active)
                        pinStateListener.start();
                    break;
                }
            }
        } catch (JSONException ex) {
            BbmLog.logErrorMessage("Cannot verify Custom PIN - error");
            BbmLog.logDebug(ex);
        }
    }

    /**
     * Sends the invites to the given targets, with the selected security question if any.
     */
    static void sendInvites(InviteActivity activity, ArrayList list) {
        // Stays -1 for group invites or when the selected category name is not in contactCache.
        long categoryId = -1L;
        if (!activity.isGroupInvite) {
            String item = activity.categoryAdapter.getItem(activity.categoryAdapter.selectedPosition);
            NamedEntry entry = activity.contactCache.get(item);
            if (entry != null) {
                categoryId = entry.id;
            }
        }
        // Index 0 sends without a question, passing null for both question and answer.
        if (activity.selectedSecurityIndex == 0) {
            if (activity.isGroupInvite) {
                InviteManager.getInstance(activity.getApplicationContext())
                        .sendGroupInvitesWithText(activity.groupUri, activity.groupName, list, null, null);
            } else {
                InviteManager.getInstance(activity.getApplicationContext())
                        .sendInvitesToContacts(activity.messageField.getText().toString(), list, categoryId, null, null, activity.displayName);
            }
        } else {
            String question;
            // Index 5 is the question typed in by the user
            if (activity.selectedSecurityIndex == 5) {
                question = activity.customQuestionField.getText().toString();
            } else {
                question = activity.securityQuestions[activity.selectedSecurityIndex];
            }
            String answer = activity.customResponseField.getText().toString();
            // If the question text is empty, as with a blank custom question, neither send call
            // runs and nothing is sent.
            if (question.length() > 0) {
                if (activity.isGroupInvite) {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendGroupInvitesWithText(activity.groupUri, activity.groupName, list, question, answer);
                } else {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendInvitesToContacts(activity.messageField.getText().toString(), list, categoryId, question, answer, activity.displayName);
                }
            }
        }
    }

    /**
     * Whether a tag with the given PIN or vanity PIN is already in the grid.
     */
    static boolean isInTagList(String value) {
        // An empty value always returns false; otherwise a tag matches on nickname or vanityPin,
        // ignoring case, and null fields are skipped.
        if (!value.isEmpty()) {
            for (VanityPinResult tag : tags) {
                if (tag.nickname != null && tag.nickname.equalsIgnoreCase(value)) {
                    return true;
                }
                if (tag.vanityPin != null && tag.vanityPin.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isSecurityInputComplete(InviteActivity activity) {
        boolean complete = true;
        // Returns true without checks when the group is protected or the preference is off,
        // mirroring the visibility rule in onCreate.
        if (!activity.isProtected && activity.prefs.getBoolean("security_question_invite", false)) {
            switch (activity.selectedSecurityIndex) {
                // Index 0 needs nothing, 5 needs both a question and an answer, and every other
                // index needs only an answer.
                case 0:
                    break;
                case 5:
                    if (activity.customQuestionField.length() > 0 && activity.customResponseField.length() > 0) {
                        break;
                    }
                    complete = false;
                    break;
                default:
                    if (activity.customResponseField.length() <= 0) {
                        complete = false;
                    }
                    break;
            }
        }
        return complete;
    }

    static boolean isCategorySelectionValid(InviteActivity activity) {
        // && binds tighter than ||, so group invites always pass; contact invites need a non-empty
        // adapter and a selectedPosition from 0 up to count - 1.
        return activity.isGroupInvite || !activity.categoryAdapter.isEmpty()
                && activity.categoryAdapter.selectedPosition < activity.categoryAdapter.getCount()
                && activity.categoryAdapter.selectedPosition >= 0;
    }

    static boolean checkSecurityAnswerLength(InviteActivity activity) {
        boolean valid = true;
        // Index 5 reads the typed question and every other index, 0 included, reads from
        // securityQuestions.
        String question = activity.selectedSecurityIndex == 5 ? activity.customQuestionField.getText().toString()
                : activity.securityQuestions[activity.selectedSecurityIndex];
        String answer = activity.customResponseField == null ? "" : activity.customResponseField.getText().toString();
        // With a non-empty question, an answer of "ab" has length 2, below 3, so a toast is shown
        // and false is returned.
        if (question.length() > 0 && answer.length() < 3) {
            ToastUtil.showToast(activity, activity.getString(R.string.security_answer_min_length_notice, Integer.valueOf(3)), Gravity.CENTER_VERTICAL, 0, 0, Toast.LENGTH_LONG);
            valid = false;
        }
        return valid;
    }

    static LoadableList getContactsLoader(InviteActivity activity) {
        // Fetched from the store on first use and cached on the activity, so later calls return
        // the same list.
        if (activity.contactsLoader == null) {
            activity.contactsLoader = activity.appContainer.store.getCategories();
        }
        return activity.contactsLoader;
    }
    
}

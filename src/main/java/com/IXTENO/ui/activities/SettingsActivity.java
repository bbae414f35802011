/*
 * Builds the settings screen, where each switch and spinner is loaded from the default shared
 * preferences, the app settings or the messaging session, and writes changes back through listener
 * classes that call the package-private save, mark and toggle helpers here. onCreate wires every
 * control, and onResume and onPause start and stop two observers that keep the screen in step with
 * the session. The touched flags are shared with those observers. onActivityResult links the
 * BlackBerry ID editor (request 1), its error screen (request 2) and a group picker (request 3): a
 * failure opens the error screen, and a retry there reopens the editor.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.UserPreferences;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.ToastUtil;
import com.garrobex.ids.EditActivity;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class SettingsActivity extends SlidingMenuActivity
{


	Button clearChatHistoryButton;
	private Button reportProblemButton;
	private Button groupButton;
	private com.IXTENO.ui.SpinnerAdapter contactsLayoutAdapter;
	/**
	 * Session model read by the delete-chat-history handler to decide whether the confirmation
	 * dialog is offered.
	 */
	final BbmdsModel bbmSession = Alaska.getMessageModel();
	final BbmMediaCallService mediaCallService = BbmMediaCallService.getInstance();
	SharedPreferences preferences;

	private Spinner basicNotificationsSpinner;
	private Spinner ledNotificationsSpinner;

	com.IXTENO.ui.SpinnerAdapter soundAdapter;
	private com.IXTENO.ui.SpinnerAdapter ledAdapter;
	/**
	 * Maps each sound's display name to its URI string; insertion order is the order of the sound
	 * spinner's items, so a position from loadSoundOptions indexes both.
	 */
	LinkedHashMap<String, String> soundOptions;

	TextView blackberryIdText;

	private Switch stickyNotificationSwitch;
	private Switch contactUploadSwitch;
	private Switch allowMobileCallsSwitch;
	private Switch addContactOnTapSwitch;
	private Switch showAvatarSwitch;

	private Spinner contactsLayoutSpinner;
	private Switch notificationsSwitch;

	private Switch securityQuestionSwitch;
	private Switch vibrateSwitch;
	private Switch geolocationSwitch;
	private Switch pingVibrateSwitch;
	private Switch actionBarKeyboardSwitch;
	private TextView stickyWarningView;


	/**
	 * These flags start false on every new instance and are set only through the static mark
	 * methods below.
	 */
	boolean contactsSpinnerTouched = false;
	boolean basicSpinnerTouched = false;
	boolean ledSpinnerTouched = false;
	boolean notificationsSwitchTouched = false;
	boolean allowHqTouched = false;

	Switch showLocationSwitch;
	Switch listeningSwitch;
	Switch swiltSwitch;
	Switch chatHistorySwitch;
	Switch allowHqPicturesSwitch;


	/**
	 * Both observers take this activity and run only between onResume and onPause.
	 */
	private final ObservableMonitor contactsObserver = new SettingsUsernameUpdater(this);
	private final ObservableMonitor profileObserver = new SettingsRefresher(this);


	/**
	 * Ends the whole app process, not just this screen, so any unsaved in-memory state in the
	 * process is lost.
	 */
	public void gotoReload(View view)
	{
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	// Dismisses the progress dialog and reports the deleted chat history three seconds from now
	void postDelayedDialogTask(Dialog dialog)
	{
		new Handler().postDelayed(new DeleteChatHistoryDoneRunnable(this, dialog), 3000L);
	}

	/**
	 * The three overloads share one rule: with no preferences loaded yet, or with a null or empty
	 * key, nothing is written. apply() stores the value in memory at once and writes it to disk in
	 * the background.
	 */
	void savePreference(String key, int value)
	{
		if (preferences != null && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.apply();
		}
	}

	void savePreference(String key, String value)
	{
		if (preferences != null && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	void savePreference(String key, boolean value)
	{
		if (preferences != null && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}

	/**
	 * The five marks below record that the user changed a session-backed switch, so that
	 * SettingsRefresher no longer overwrites that switch with the session's value.
	 */
	static void applyPrivacyChange(SettingsActivity activity) {
		activity.contactsSpinnerTouched = true;
	}

	static void applyNowPlayingChange(SettingsActivity activity) {
		activity.basicSpinnerTouched = true;
	}

	static void applyMusicUpdatesChange(SettingsActivity activity) {
		activity.ledSpinnerTouched = true;
	}

	static void applyChatHistoryChange(SettingsActivity activity) {
		activity.notificationsSwitchTouched = true;
	}

	static void prepareHqPictureChange(SettingsActivity activity) {
		activity.allowHqTouched = true;
	}

	/**
	 * Runs before onCreate, so the sliding menu base class already sees swiping turned off when it
	 * sets itself up.
	 */
	public SettingsActivity(){
		menuSwipeEnabled = false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		// Must be assigned before any control reads its initial state below, and before the
		// savePreference helpers can write.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		clearChatHistoryButton = (Button) findViewById(R.id.settings_clear_chat_history_button);
		reportProblemButton = (Button) findViewById(R.id.settings_report_a_problem_button);
		reportProblemButton.setOnClickListener(new ReportProblemClickListener(this));

		contactsLayoutSpinner = (Spinner) findViewById(R.id.settings_contacts_layout_spinner);
		blackberryIdText = (TextView) findViewById(R.id.edit_blackberry_id_user_id);

		String[] contactsLayoutValues = getResources().getStringArray(R.array.settings_activity_contacts_layout_values);
		ArrayList<String> contactsLayoutArrayList = new ArrayList<String>(Arrays.asList(contactsLayoutValues));
		contactsLayoutAdapter = new com.IXTENO.ui.SpinnerAdapter(this, getString(R.string.settings_activity_contact_layout_spinner_label), contactsLayoutArrayList);
		contactsLayoutSpinner.setAdapter(contactsLayoutAdapter);
		SpinnerItemSelectedListener itemListener = new SpinnerItemSelectedListener(contactsLayoutAdapter, new ContactsGridListener(this));
		contactsLayoutSpinner.setOnItemSelectedListener(itemListener);
		// Position 0 of the layout spinner stands for the grid layout and 1 for the other layout,
		// so a stored true selects 0; with nothing stored the grid is used.
		boolean inGridView = preferences.getBoolean("contacts_layout_grid", true);
		contactsLayoutSpinner.setSelection(inGridView?0:1);

		// Has to run before the sound adapter is built on the next line, because it fills
		// soundOptions, whose keys become the spinner items.
		int selectedPosition = loadSoundOptions();

		soundAdapter = new com.IXTENO.ui.SpinnerAdapter(this, getString(R.string.pref_sound_notifications), new ArrayList(soundOptions.keySet()));
		basicNotificationsSpinner = (Spinner) findViewById(R.id.settings_basic_notifications_spinner);
		basicNotificationsSpinner.setAdapter(soundAdapter);
		SpinnerItemSelectedListener itemListener2 = new SpinnerItemSelectedListener(soundAdapter, new NotificationSoundListener(this));
		basicNotificationsSpinner.setOnItemSelectedListener(itemListener2);


		// The position comes from matching the stored sound URI while the list was built, so the
		// spinner opens on the sound now in use.
		basicNotificationsSpinner.setSelection(selectedPosition);

		String[] ledColours = getResources().getStringArray(R.array.pref_led_notifications_colours);
		ArrayList<String> ledColourArrayList = new ArrayList<String>(Arrays.asList(ledColours));
		ledAdapter = new com.IXTENO.ui.SpinnerAdapter(this, getString(R.string.pref_led_notifications), ledColourArrayList);
		ledNotificationsSpinner = (Spinner) findViewById(R.id.settings_led_notifications_spinner);
		ledNotificationsSpinner.setAdapter(ledAdapter);

		groupButton = (Button) findViewById(R.id.settings_group);
		groupButton.setOnClickListener(new GroupSettingsClickListener(this));

		SpinnerItemSelectedListener itemListener3 = new SpinnerItemSelectedListener(ledAdapter, new NotificationLedColourListener(this));
		ledNotificationsSpinner.setOnItemSelectedListener(itemListener3);
		// The stored LED value is a spinner position, read back directly as the selection, with 0
		// when nothing is stored.
		ledNotificationsSpinner.setSelection(preferences.getInt("notification_led_colour", 0));

		stickyWarningView = (TextView) findViewById(R.id.text_sticky_notification_warning);


		addContactOnTapSwitch = (Switch) findViewById(R.id.switch_add_contacts_on_tap);

		// Tap-to-add depends on NFC, so on devices without it the switch is hidden and gets
		// neither a state nor a listener.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)){
			addContactOnTapSwitch.setChecked(preferences.getBoolean("add_contact_on_tap", true));
			addContactOnTapSwitch.setOnCheckedChangeListener(new AddContactOnTapListener(this));
		}
		else {
			addContactOnTapSwitch.setVisibility(View.GONE);
		}

		securityQuestionSwitch = (Switch) findViewById(R.id.switch_security_question);
		securityQuestionSwitch.setChecked(preferences.getBoolean("security_question_invite", false));
		securityQuestionSwitch.setOnCheckedChangeListener(new SecurityQuestionInviteListener(this));

		vibrateSwitch = (Switch) findViewById(R.id.switch_vibrate_notifications);
		vibrateSwitch.setChecked(preferences.getBoolean("notification_vibrate_enabled", false));
		vibrateSwitch.setOnCheckedChangeListener(new VibrateToggleListener(this));

		//geolocation
		geolocationSwitch = (Switch) findViewById(R.id.switch_allow_geolocation);
		geolocationSwitch.setChecked(preferences.getBoolean("allow_geolocation_collect", false));
		geolocationSwitch.setOnCheckedChangeListener(new GeolocationToggleListener(this));

		//ping vibrate
		pingVibrateSwitch = (Switch) findViewById(R.id.switch_ping_vibrate_notifications);
		pingVibrateSwitch.setChecked(preferences.getBoolean("notification_ping_vibrate_enabled", true));
		pingVibrateSwitch.setOnCheckedChangeListener(new PingVibrateToggleListener(this));


		stickyNotificationSwitch = (Switch) findViewById(R.id.switch_sticky_notification);
		stickyNotificationSwitch.setChecked(preferences.getBoolean("sticky_notification", true));
		// Called before the listener is attached, so the warning matches the stored value without
		// running the change handler.
		setStickyWarningVisible(stickyNotificationSwitch.isChecked());
		stickyNotificationSwitch.setOnCheckedChangeListener(new StickyNotificationToggleListener(this));

		notificationsSwitch = (Switch) findViewById(R.id.switch_notifications);
		notificationsSwitch.setChecked(preferences.getBoolean("notifications_enabled", true));
		// Greys out the sound, LED and vibrate controls at start when notifications are stored as
		// off.
		setNotificationControlsEnabled(notificationsSwitch.isChecked());
		notificationsSwitch.setOnCheckedChangeListener(new NotificationsToggleListener(this));

		// Unlike the preference-backed switches, this and the other switches without setChecked
		// get their state from the session through the profile observer.
		showLocationSwitch = (Switch) findViewById(R.id.switch_show_location);
		showLocationSwitch.setOnCheckedChangeListener(new PrivacyToggleListener(this));

		//swilt
		swiltSwitch = (Switch) findViewById(R.id.switch_swilt);
		swiltSwitch.setOnCheckedChangeListener(new NowPlayingToggleListener(this));

		listeningSwitch = (Switch) findViewById(R.id.switch_show_what_others_are_listening_to);
		listeningSwitch.setOnCheckedChangeListener(new MusicUpdatesToggleListener(this));

		contactUploadSwitch = (Switch) findViewById(R.id.switch_allow_contact_upload);
		contactUploadSwitch.setChecked(preferences.getBoolean("icerberg_upload_allowed", false));
		contactUploadSwitch.setOnCheckedChangeListener(new ContactUploadToggleListener(this));

		showAvatarSwitch = (Switch) findViewById(R.id.switch_show_avatar);
		showAvatarSwitch.setChecked(preferences.getBoolean("ShowAvatatars", true));
		showAvatarSwitch.setOnCheckedChangeListener(new ShowAvatarsToggleListener(this));

		chatHistorySwitch = (Switch) findViewById(R.id.switch_chat_history);
		chatHistorySwitch.setOnCheckedChangeListener(new ChatHistoryToggleListener(this));

		actionBarKeyboardSwitch = (Switch) findViewById(R.id.switch_show_action_bar_with_keyboard);
		// This switch reads the app settings object, not the shared preferences.
		actionBarKeyboardSwitch.setChecked(Alaska.getSettings().isShowActionBarWithKeyboard());
		actionBarKeyboardSwitch.setOnCheckedChangeListener(new ShowActionBarKeyboardListener(this));

		allowMobileCallsSwitch = (Switch) findViewById(R.id.switch_allow_mobile_calls);
		allowMobileCallsSwitch.setChecked(preferences.getBoolean("allow_mobile_calls", true));
		allowMobileCallsSwitch.setOnCheckedChangeListener(new AllowMobileCallsListener(this));

		Switch hideKeyboardOnEnterConversation = (Switch) findViewById(R.id.switch_hide_keyboard_on_enter_converstation);
		hideKeyboardOnEnterConversation.setChecked(preferences.getBoolean("keyboard_always_show_on_enter_conversation", true));
		hideKeyboardOnEnterConversation.setOnCheckedChangeListener(new KeyboardAlwaysShowListener(this));

		allowHqPicturesSwitch = (Switch) findViewById(R.id.switch_allow_hq_pictures);
		allowHqPicturesSwitch.setOnCheckedChangeListener(new AllowHqPicturesListener(this));

		Switch allowTimedMessageSwitch = (Switch) findViewById(R.id.switch_timed_message);
		allowTimedMessageSwitch.setChecked(preferences.getBoolean("allow_timed_message", true));
		allowTimedMessageSwitch.setOnCheckedChangeListener(new AllowTimedMessageListener(this));

		// Hide the home and logo parts of the default action bar.
		final ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		// Footer action bar without an overflow menu.
		final FooterActionBar footerActionBar = ((FooterActionBar) this.findViewById(R.id.footer_action_bar));

		footerActionBar.setOverflowEnabled(false);

		footerActionBar.setFooterActionBarListener(new SettingsCloseCallback(this));
		
		// The version text is only replaced when a version name is available.
		String appName = Alaska.getInstance().getVersionName();
		if(appName!=null){
			TextView textBox = (TextView)findViewById(R.id.version);
			textBox.setText(appName);
		}
		
		Intent intent = getIntent();
		// Present when this screen is opened again with the result of a BlackBerry ID action: any
		// result other than 0 shows a generic error toast, and 49999 is used when the extra has no
		// value.
		if (intent!=null && intent.hasExtra("IDS_ACTIVTY_RESULT"))
		{
			int result = intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
			intent.getStringExtra("IDS_ACTIVTY_INFO");

			//if Ids lib action completed not successfully show some error message
			if (result!=0)
			{
				ToastUtil.showToast(this, getString(R.string.settings_activity_blackberry_id_generic_error));
			}
			// Runs whether or not the action succeeded.
			BbmPlatformService.refreshProperties();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Observers start on resume and stop on pause, so session updates reach the controls only
		// while the screen is in the foreground.
		profileObserver.start();
		contactsObserver.start();
	}


	@Override
	protected void onPause() {
		profileObserver.stop();
		contactsObserver.stop();

		super.onPause();
	}

	public void onDeleteChatHistoryClicked(View view) {

		// When the session does not keep chat history, the click does nothing and no dialog
		// appears.
		if (bbmSession.isKeepChatHistory()) {
			final InfoDialog deleteConversationsDialog = new InfoDialog(this);
			deleteConversationsDialog
					.setTitle(R.string.settings_activity_deleting_chat_history_title);
			deleteConversationsDialog
					.setFirstLine(R.string.settings_activity_deleting_chat_history_info);
			deleteConversationsDialog.setRightTextRes(R.string.delete);
			deleteConversationsDialog
					.setRightClickListener(new DeleteChatHistoryClickListener(this, deleteConversationsDialog));
			deleteConversationsDialog.show();
		}
	}

	public void onEditBlackberryIDClicked(View view) {
		launchBlackberryIdEditor();
	}

	private void launchBlackberryIdEditor() {

		Intent blackberryIdEditActivityIntent = new Intent(SettingsActivity.this, EditActivity.class);
		blackberryIdEditActivityIntent.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);
		blackberryIdEditActivityIntent.putExtra("IDS_ACTIVITY_BBM_BG", getResources().getColor(R.color.setup2_background));
		blackberryIdEditActivityIntent.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");
		// Request code 1 is matched in onActivityResult, which both handles this editor's result
		// and calls this method again on retry.
		startActivityForResult(blackberryIdEditActivityIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 1:

				// Happens for every result from the editor, before branching on success or
				// failure.
				Alaska.getInstance().disconnectService();

				//Check activity result from blackberry id editor and branch according to result
				if (resultCode == 0)
				{
					// Result 0 counts as success and closes the settings screen.
					BbmLog.logInfoMessage("SettingsActivity: EditActivity closed with result " + "IdsResult.IDS_SUCCESS");
					finish();
				}
				else if (resultCode == -1)
				{
					BbmLog.logInfoMessage("SettingsActivity: EditActivity closed with result " + "IdsResult.IDS_FAILURE");
					Intent bbidErrorActivityIntent = new Intent(SettingsActivity.this, BbidErrorActivity.class);

					// The error code and description from the editor are copied unchanged into the
					// error screen's intent, with 49999 as the code when none was returned.
					int error = data.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
					String errorDescription = data.getStringExtra("IDS_ACTIVTY_INFO");

					bbidErrorActivityIntent.putExtra("IDS_ACTIVTY_RESULT", error);
					bbidErrorActivityIntent.putExtra("IDS_ACTIVTY_INFO", errorDescription);
					startActivityForResult(bbidErrorActivityIntent, 2);
				}
				break;
			case 2:

				BbmLog.logInfoMessage("SettingsActivity: BbidErrorActivity returned. resultCode = " + resultCode);
				// Only the retry state reopens the editor; any other result leaves the user on
				// this screen.
				if (resultCode == BbidErrorActivity.stateOne)
				{
					BbmLog.logInfoMessage("SettingsActivity: BbidErrorActivity returned with " + "BbidErrorActivity.RESULT_RETRY");
					launchBlackberryIdEditor();
				}
				break;
			case 3:
				BbmLog.logInfoMessage("SettingsActivity: group selected. resultCode = " + resultCode);
				if (resultCode == Activity.RESULT_OK) {
					// Only the first selected group URI is used; an empty list opens nothing.
					List<String> selectedGroupUris = data.getStringArrayListExtra("com.IXTENO.selectedgroupuri");
					if (!selectedGroupUris.isEmpty()) {
						String groupUri = selectedGroupUris.get(0);
						Intent intent = new Intent(SettingsActivity.this, GroupSettingsActivity.class);
						intent.putExtra("groupUri", groupUri);
						startActivity(intent);
					}
				}
				break;
		}

	}

	public void onEditBlockedContactsClicked(View view)
	{
		startActivity(new Intent(this, BlockedContactsActivity.class));
	}

	public void onLegalClicked(View view)
	{
		startActivity(new Intent(this, LegalActivity.class));
	}



	void setNotificationControlsEnabled(boolean enabled)
	{
		// The master notifications switch controls exactly these five items; the ping vibrate and
		// sticky switches stay enabled either way.
		basicNotificationsSpinner.setEnabled(enabled);
		soundAdapter.setEnabled(enabled);
		ledAdapter.setEnabled(enabled);
		ledNotificationsSpinner.setEnabled(enabled);
		vibrateSwitch.setEnabled(enabled);
	}



	/**
	 * Builds soundOptions in spinner order: the BBM default first, then each system notification
	 * sound, then silent last with an empty URI. It returns the index of the stored sound URI, or
	 * 0 (the BBM default) when nothing matches. For example, with three system sounds and the
	 * second one stored, the result is 2; with an empty stored URI the result is 4, the silent
	 * entry's index. The stored URI is compared with equals, so the settings must supply a
	 * non-null value.
	 */
	private int loadSoundOptions()
	{
		int selectedPosition = 0;
		soundOptions = new LinkedHashMap<String, String>();

		String selectedSound = Alaska.getSettings().getNotificationSoundUri();
		//Add the BBM sounds first
		soundOptions.put(getResources().getString(	R.string.pref_sound_notification_bbm),
													UserPreferences.defaultRingtoneUri);




		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);

		Cursor cursor = manager.getCursor();

		// With no cursor, or a closed one, the list holds only the BBM and silent entries.
		if (cursor != null && !cursor.isClosed()) {
			while (cursor.moveToNext()) {

				String ringtoneName = cursor.getString(1);
				// RingtoneManager cursor columns are 0 for the id, 1 for the title and 2 for the
				// base URI, so the full sound URI is the base, a slash and the id.
				String ringtoneUriStr = cursor.getString(2) + "/" + cursor.getString(0);
				if (selectedSound.equals(ringtoneUriStr)) {
					// size() before the put is the index a new name will take. A repeated ringtone
					// name replaces the earlier URI but keeps its slot, so its existing index is used.
					selectedPosition = soundOptions.containsKey(ringtoneName)
							? new ArrayList<String>(soundOptions.keySet()).indexOf(ringtoneName)
							: soundOptions.size();
				}

				soundOptions.put(ringtoneName, ringtoneUriStr);
			}
		}

		// An empty stored URI means silent; size() here is the index the silent entry gets on the
		// next put.
		if (selectedSound.equals("")) {
			selectedPosition = soundOptions.size();
		}

		// Added last so that silent is always the final spinner item.
		soundOptions.put(getResources().getString(R.string.pref_sound_notification_silent), "");

		return selectedPosition;
	}

	/**
	 * The argument is the sticky switch state, so the warning is hidden when sticky notifications
	 * are on and shown when they are off.
	 */
	void setStickyWarningVisible(boolean enabled) {
		if (enabled) {
			stickyWarningView.setVisibility(View.GONE);
		} else {
			stickyWarningView.setVisibility(View.VISIBLE);
		}
	}



}

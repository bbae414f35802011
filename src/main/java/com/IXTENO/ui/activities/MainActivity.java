/*
 * Hosts the main screen, where a tab bar and two slide menus switch among sections: chats,
 * contacts, groups, updates, invites, three channel sub-sections and the shop. Each section is one
 * fragment, placed in the content frame under the shared tag "FRAGMENT_TAG". selectSection swaps
 * that fragment, records the id in selectedSection, rebuilds the section's options menu through
 * buildSlideMenuItems and rebuilds the action bar through configureActionBar. onCreate must build
 * the menus and action bar views before any section is chosen, and onResume/onPause start and stop
 * the observers in matching pairs. onActivityResult dispatches on the request codes used by the
 * pickers this class launches, and the static startChat overloads resolve a contact asynchronously
 * before a runnable opens the chat.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ads.AdsModel;
import com.IXTENO.ads.CompletionHandler;
import com.IXTENO.ads.RegistrationTask;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.invite.AddContactsFragment;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.meetings.MeetingUtil;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.InviteReceivedType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.StartConferenceCommand;
import com.IXTENO.model.SystemMessage;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.conversation.PartnerPayload;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableField;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.ChannelsSegmentedControl;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.ui.MainTabBarView;
import com.IXTENO.ui.SegmentSelectionListener;
import com.IXTENO.ui.TabSelectionListener;
import com.IXTENO.ui.dialogs.IgnoreCheckboxDialog;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.FirstTimeAvatarDialog;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.ui.dialogs.InviteMenuItem;
import com.IXTENO.ui.appdetails.ChannelNotificationsFragment;
import com.IXTENO.ui.appdetails.ChannelsFragment;
import com.IXTENO.ui.appdetails.ChatsFragment;
import com.IXTENO.ui.appdetails.ContactsFragment;
import com.IXTENO.ui.appdetails.DiscoverChannelsFragment;
import com.IXTENO.ui.appdetails.GroupsFragment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.appdetails.StoreHomeFragment;
import com.IXTENO.ui.appdetails.UpdatesFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.ViewUtils;
import com.IXTENO.util.image.ImageUtils;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.rim.bbm.BbmPlatformService;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main menu activity, which contains the Chats, Contacts and Updates sections.
 */
public class MainActivity extends SlidingMenuActivity
{
	/**
	 * Shared model store, read once when the class loads. The rate dialog and the multichat picker
	 * read it without going through an instance.
	 */
	static final BbmdsModel dataStore = Alaska.getModels().store;
	/**
	 * Static, so it outlives any one activity instance. onCreate starts registrationTask only
	 * while this is false, and markInitialized sets it.
	 */
	static boolean initialized = false;
	/**
	 * Set from a SECTION_CHANGED intent only when the requested section is the channels entry.
	 */
	private String conversationUri;
	int maxGroupCount;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	public ServiceComponents appComponent;
	boolean notificationSplatVisible;
	public Uri cameraFileUri;
	private View actionBarCustomView;
	private AvatarView avatarView;
	MainTabBarView tabBar;
	private TextView nameView;
	private TextView statusView;
	private ImageView busyIcon;
	private ImageView musicIcon;
	private ImageButton quickChatButton;
	private ImageView actionBarOverlay;
	private ImageView contentOverlay;
	EditText searchEditText;
	/**
	 * Set on every onCreate and by setRateDialogPending. showRateDialog clears it before building
	 * the dialog, so one pending request shows at most one dialog.
	 */
	boolean rateDialogPending = false; // indicates whether a dialog request for rating is pending
	/**
	 * Created once by initMainMenu. selectSection, onResume and onPause dereference it, so
	 * onCreate must call initMainMenu before any of them runs.
	 */
	SlideMenuBadgeUpdater slideMenuItems = null;
	/**
	 * Group-invite job created for request code 6 in onActivityResult and stopped in onPause.
	 */
	private ContactSyncTask groupInviteTask = null;
	/**
	 * Holds -1 until a section is first recorded. selectedSectionId and onSaveInstanceState read
	 * it, and onCreate restores it from saved state.
	 */
	final ObservableValue<Integer> selectedSection = new ObservableValue<Integer>(-1);
	/**
	 * Flipped only by toggleOverlay. It drives the visibility of both overlay images.
	 */
	private boolean overlayVisible = false;
	/**
	 * Each plain counter receives its "latest" counterpart when the user opens that section or
	 * when refresh runs. onSaveInstanceState saves the plain values and onCreate restores them.
	 */
	int previousNumInvites = 0;
	int invitesCount = 0;
	int updatesCount = 0;
	int latestUpdatesCount = 0;
	long storeUpdateTime = 0L;
	long latestStoreUpdateTime = 0L;
	/**
	 * While true, checkLocationProviders may prompt about disabled location providers.
	 * disableGeoPrompt clears it.
	 */
	boolean geoPromptEnabled = true;
	/**
	 * Last channel sub-section shown (discover, my channels or notifications). selectSection sets
	 * it and folds it into the single channels highlight. It is saved as "previousChannelTab".
	 */
	int channelTab = R.id.slide_menu_item_main_discover_channels;
	/**
	 * Mirrors the window focus that onWindowFocusChanged reports, so observers can react to focus
	 * changes.
	 */
	public final ObservableField<Boolean> windowFocus = new ObservableField<Boolean>(false);
	public int focusCount = 0;
	/**
	 * Weak, because the fragment manager owns the fragment. selectSection reads it to tell whether
	 * a reselected section still has a live fragment.
	 */
	private WeakReference<Fragment> currentFragment = new WeakReference<Fragment>(null);
	private boolean paused = false;
	/**
	 * Created with the activity and used to post storePollTask. onDestroy removes any pending
	 * post.
	 */
	Handler handler = new Handler();
	/**
	 * Keeps onCreate from scheduling the store poll twice on the same instance.
	 */
	private boolean storePollScheduled = false;
	private Runnable storePollTask = new StorePollRunnable(this);
	/**
	 * These four monitors are started in onResume and stopped in onPause, in the same order.
	 */
	private final ObservableMonitor presenceObserver = new ServiceStartTask(this);
	private final ObservableMonitor conversationObserver = new MainActivityTask(this);
	/**
	 * Started from onCreate only while the static initialized flag is false.
	 */
	private final AutoMonitor registrationTask = new BackgroundActionTask(this);
	/**
	 * Started on every onCreate, before the store poll is scheduled.
	 */
	private AutoMonitor storeFetchTask = new ConnectionCheckTask(this);
	final GroupsModel contactsStore = Alaska.getContactModel();
	private final ObservableMonitor profileObserver = new MaxGroupsLoader(this);
	private final ObservableMonitor statusObserver = new RateNotificationTask(this);
	DerivedValue<Integer> sectionChangeListener = new ContactCountTask(this);
	private final TabSelectionListener tabClickListener = new MainTabSelectionListener(this);
	private final SegmentSelectionListener segmentListener = new MainSegmentSelectionListener(this);
	private final View.OnClickListener searchClickListener = new ChannelsSearchClickListener(this);
	/**
	 * Weak, so the partner-message handler can be collected. startConversationFromExtras reuses it
	 * while it lives and creates a new one otherwise.
	 */
	private WeakReference<Handler> messageHandler = new WeakReference<Handler>(null);
	private final OnSlideMenuItemSelectedListener slideMenuListener = new TabSwitchMenuItemListener(this);
	/**
	 * Ongoing-notification explanation dialog. It is held so a second one is not stacked and so
	 * onDestroy can dismiss it.
	 */
	Optional<InfoDialog> dialogHolder = Optional.absent();
	/**
	 * Avatar onboarding dialog opened by onShowDialog. It is dismissed once an image has been
	 * picked for cropping or a cropped avatar has been saved.
	 */
	private Optional<FirstTimeAvatarDialog> onboardingDialog = Optional.absent();

	/**
	 * Static bridge that lets code holding only an activity reference run the private
	 * initMainMenu.
	 */
	static void setUpMainMenu(MainActivity activity, SlideMenuFragment menu)
	{
		activity.initMainMenu(menu);
	}

	/**
	 * Builds the request {name: "rateBbmNotification", value: {enabled, nextDisplayTime}}, wraps
	 * it in a one-element list of globals and sends it through the message model. nextDisplayTime
	 * is stored as a string in seconds. For example, displayTime 1000 gives "260200". A
	 * displayTime of 0 omits the key. The "now" that showRateDialog computes is also in seconds.
	 */
	static void updateRateNotification(boolean enabled, long displayTime)
	{
		JSONObject value = new JSONObject();
		JSONObject global = new JSONObject();
		List<JSONObject> globals = new LinkedList<JSONObject>();
		try
		{
			value.put("enabled", enabled);
			if (displayTime != 0L)
			{
				// Next reminder three days (in seconds) later.
				value.put("nextDisplayTime", String.valueOf(259200L + displayTime));
			}
			global.put("name", "rateBbmNotification");
			global.put("value", value);
			globals.add(global);
			// Only put can throw JSONException here. If it does, the error is logged and no
			// request is sent.
			Alaska.getMessageModel().evict(NoOpRequest.requestListChange(globals, "global"));
		}
		catch (JSONException e)
		{
			BbmLog.logErrorMessage(e.toString());
		}
	}

	/**
	 * Shows the rate prompt only when a request is pending and the current time in seconds is past
	 * the stored nextDisplayTime. The list holds three options in this order: rate now, remind
	 * later, ignore. The item listener and the back-key listener both receive "now", so they can
	 * store the next reminder time from it.
	 */
	static void showRateDialog(MainActivity activity)
	{
		// optLong gives 0 when the key is absent, which makes the dialog eligible at once. It also
		// parses the numeric string that updateRateNotification writes.
		long nextDisplayTime = dataStore.getGlobal("rateBbmNotification").getData().optLong("nextDisplayTime");
		long now = System.currentTimeMillis() / 1000L;
		if (activity.rateDialogPending && now > nextDisplayTime)
		{
			ArrayList<String> options = new ArrayList<String>();
			options.add(activity.getString(R.string.rate_my_app_rate_now));
			options.add(activity.getString(R.string.rate_my_app_remind_later));
			options.add(activity.getString(R.string.rate_my_app_ignore));
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2);
			builder.setTitle(activity.getString(R.string.rate_my_app_title));
			View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_bbm, null);
			// Cleared before showing, so a repeated call while this dialog is open does nothing.
			activity.rateDialogPending = false;
			builder.setView(view);
			AlertDialog dialog = builder.create();
			ListView optionsList = (ListView) view.findViewById(R.id.options_listView);
			optionsList.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_rate_dialog, options));
			optionsList.setOnItemClickListener(new ChannelDialogItemClickListener(activity, now, dialog));
			dialog.setOnKeyListener(new DialogBackKeyListener(activity, now));
			// Not cancelable, so the dialog closes only through an option or the key listener, and
			// each path can record the user's choice.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Marks a rate prompt as pending for the next showRateDialog. It always returns true.
	 */
	static boolean setRateDialogPending(MainActivity activity)
	{
		activity.rateDialogPending = true;
		return true;
	}

	/**
	 * Handles the menu entries shared by several sections and returns false for any other id, so a
	 * section listener can handle its own items after this. Most branches close the menu with
	 * showContent before launching something. The open-chat branch does not, because
	 * openContactPicker closes the menu itself.
	 */
	static boolean handleCommonSlideMenuItemClick(MainActivity activity, int itemId)
	{
		boolean handled = true;
		switch (itemId)
		{
			case R.id.slide_menu_item_channels_create_channel:
				BbmLog.logGestureEvent("Channel handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.openChannelScreen(R.id.slide_menu_item_channels_create_channel);
				break;
			case R.id.slide_menu_item_channels_edit_owner_profile:
				BbmLog.logGestureEvent("Channel handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.openChannelScreen(R.id.slide_menu_item_channels_edit_owner_profile);
				break;
			case R.id.slide_menu_item_channels_join_channel:
				BbmLog.logGestureEvent("Channel handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				// Request code 1000 is answered by handleBarcodeResult in onActivityResult.
				InviteManager.startBarcodeScan(activity, 1000, activity.appComponent.store.getCurrentUserUri());
				break;
			case R.id.slide_menu_item_common_broadcast:
				BbmLog.logGestureEvent("Broadcast handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.startActivity(new Intent(activity, BroadcastActivity.class));
				break;
			case R.id.slide_menu_item_common_help:
				BbmLog.logGestureEvent("Help handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(activity.getString(R.string.help_url))));
				break;
			case R.id.slide_menu_item_common_invite:
				BbmLog.logGestureEvent("FindFriends handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.showInviteMenu();
				break;
			case R.id.slide_menu_item_common_multichat:
			{
				BbmLog.logGestureEvent("MultiChat handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				Intent intent = new Intent(activity, SelectContactActivity.class);
				intent.putExtra("com.IXTENO.showifbusy", true);
				// Protected participants are offered when the current user has protection enabled
				// or is an admin.
				intent.putExtra("com.IXTENO.showifprotected",
						ProtectionUtils.isProtectionEnabled(dataStore.getCurrentUser()) || dataStore.isAdmin());
				// Request code 0 is answered in onActivityResult, which starts a conference with
				// the picked contacts.
				activity.startActivityForResult(intent, 0);
				break;
			}
			case R.id.slide_menu_item_common_open_chat:
				BbmLog.logGestureEvent("Chat handleCommonSlideMenuItemClick", MainActivity.class);
				activity.openContactPicker(false);
				break;
			case R.id.slide_menu_item_common_settings:
				BbmLog.logGestureEvent("Settings handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				activity.startActivity(new Intent(activity, SettingsActivity.class));
				break;
			case R.id.slide_menu_item_start_meeting:
				BbmLog.logGestureEvent("StartMeeting handleCommonSlideMenuItemClick", MainActivity.class);
				activity.slidingMenuHelper.slidingMenu.showContent(true);
				// Opens the meetings app through its URI scheme when it is installed, and its
				// install page otherwise.
				if (MeetingUtil.isMeetingsInstalled(activity))
				{
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bbmmtg://")));
					break;
				}
				MeetingUtil.openMeetingsInstallPage(activity);
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * configureActionBar must run first, because the search field is looked up in the custom view
	 * it installs. The soft keyboard is forced open only if the field actually took focus.
	 */
	static void showChannelSearch(MainActivity activity)
	{
		activity.configureActionBar(R.id.slide_menu_item_main_search_channels);
		activity.searchEditText = (EditText) activity.getActionBar().getCustomView()
				.findViewById(R.id.search_channels_edit_text);
		activity.searchEditText.setOnKeyListener(new ChannelSearchEnterKeyListener(activity));
		activity.searchEditText.setOnFocusChangeListener(new SearchFocusListener(activity));
		if (activity.searchEditText.requestFocus())
		{
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/**
	 * A query that is empty after trimming is ignored. Otherwise the keyboard is hidden, the
	 * results screen opens, and the action bar returns to the current section's layout.
	 */
	static void searchChannels(MainActivity activity)
	{
		String query = activity.searchEditText.getText().toString().trim();
		if (!query.isEmpty())
		{
			ToastUtil.hideKeyboard(activity);
			try
			{
				Intent intent = new Intent(activity.getApplicationContext(), SearchResultsChannelsActivity.class);
				intent.putExtra("searchId", query);
				activity.startActivity(intent);
			}
			catch (Exception e)
			{
				BbmLog.logError(e);
			}
			activity.configureActionBar(activity.selectedSectionId());
		}
	}

	/**
	 * Turns off the provider prompt for this activity and always returns false.
	 */
	static boolean disableGeoPrompt(MainActivity activity)
	{
		activity.geoPromptEnabled = false;
		return false;
	}

	/**
	 * Sets the static flag, so later onCreate calls skip starting registrationTask. It always
	 * returns true.
	 */
	static boolean markInitialized()
	{
		initialized = true;
		return true;
	}

	static void openChatPicker(MainActivity activity)
	{
		activity.openContactPicker(true);
	}

	static void openBarcodeInvite(MainActivity activity)
	{
		InviteManager.startBarcodeScan(activity, 1000, activity.appComponent.store.getCurrentUserUri());
	}

	public MainActivity()
	{
		super(null);
	}

	/**
	 * Counts the current invites, updates and store values as seen, opens the main slide menu and
	 * flips the overlay. Because toggleOverlay flips the flag rather than setting it, calling this
	 * while the overlay is shown hides it.
	 */
	final void refresh()
	{
		ToastUtil.hideKeyboard(this);

		previousNumInvites = invitesCount;
		updatesCount = latestUpdatesCount;
		storeUpdateTime = latestStoreUpdateTime;

		slidingMenuHelper.slidingMenu.showMenu(true);
		toggleOverlay();
	}

	/**
	 * Opens the secondary slide menu with the items that a section's fragment has just put in it
	 * for a long-pressed entry.
	 */
	public final void showSecondaryMenu()
	{
		slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
	}

	/**
	 * Opens the slide menu with the options of the current section.
	 */
	final void showMoreMenu()
	{
		// The menu is rebuilt first, so it reflects the current section before it opens.
		buildSlideMenuItems(secondaryMenuFragment, selectedSectionId());
		slidingMenuHelper.slidingMenu.showMenu(true);
	}

	/**
	 * Both overlay views are looked up late in onCreate, after the first selectTab, so each is
	 * null-checked.
	 */
	private void toggleOverlay()
	{
		overlayVisible = !overlayVisible;
		if (actionBarOverlay != null)
		{
			actionBarOverlay.setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
		}
		if (contentOverlay != null)
		{
			contentOverlay.setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns -1 before any section has been recorded.
	 */
	public final int selectedSectionId()
	{
		return selectedSection.getValue().intValue();
	}

	/**
	 * Reselecting the current section only closes the menu and rebuilds its options. Otherwise it
	 * updates the seen counters, the menu highlight and the options, then swaps in a new fragment
	 * and reconfigures the action bar. Callers pass section ids from the slide-menu item set. An
	 * id with no fragment leaves selectedSection unchanged.
	 */
	public final void selectSection(int id)
	{
		// Don't do anything if we're shutting down.
		if (isFinishing())
		{
			return;
		}

		// Reselect path. When the weak reference still holds a fragment, the method stops here,
		// and on updates the list first scrolls to the top. When the fragment has been collected,
		// execution falls through and a new fragment is built.
		if (id == selectedSection.getValue().intValue())
		{
			slidingMenuHelper.slidingMenu.showContent(true);
			buildSlideMenuItems(secondaryMenuFragment, id);
			if (currentFragment != null && currentFragment.get() != null)
			{
				Fragment f = currentFragment.get();
				if (id == R.id.slide_menu_item_main_updates && f instanceof UpdatesFragment)
				{
					UpdatesFragment fragment = (UpdatesFragment) f;
					if (fragment.updatesList != null)
					{
						fragment.updatesList.setSelection(0);
						return;
					}
				}
				return;
			}
		}

		// Any section other than updates starts the feeds-away timer, including a reselect that
		// falls through.
		if (id != R.id.slide_menu_item_main_updates)
		{
			Alaska.getEventTracker().startFeedsAwayTimer();
		}

		// Opening invites, updates or the shop copies that section's latest value into its seen
		// counter, which clears the difference between them.
		if (id == R.id.slide_menu_item_main_invites)
		{
			previousNumInvites = invitesCount;
		}
		else if (id == R.id.slide_menu_item_main_updates)
		{
			// Mixpanel
			UsageTracker tracker = Alaska.getEventTracker();
			tracker.feedsVisitPerDay++;
			BbmLog.logDebugMessage("Mixpanel Track Feeds Visits = %d", tracker.feedsVisitPerDay);
			updatesCount = latestUpdatesCount;
		}
		else if (id == R.id.slide_menu_item_main_shop)
		{
			storeUpdateTime = latestStoreUpdateTime;
		}

		// Highlight the main menu entry of the new section.
		SlideMenuBadgeUpdater items = slideMenuItems;
		items.activeChatsItem.setSelected(false);
		items.updatesItem.setSelected(false);
		items.groupsItem.setSelected(false);
		items.contactsItem.setSelected(false);
		items.channelsItem.setSelected(false);
		items.invitesItem.setSelected(false);
		items.storeItem.setSelected(false);
		// An id equal to channelTab maps to the single channels entry. For example, with
		// channelTab at my channels, selecting my channels highlights the channels item.
		switch (id == items.activity.channelTab ? R.id.slide_menu_item_main_channels : id)
		{
			case R.id.slide_menu_item_main_channel_notifications:
			case R.id.slide_menu_item_main_channels:
				items.channelsItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_chats:
				items.activeChatsItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_contacts:
				items.contactsItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_groups:
				items.groupsItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_invites:
				items.invitesItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_shop:
				items.storeItem.setSelected(true);
				break;
			case R.id.slide_menu_item_main_updates:
				items.updatesItem.setSelected(true);
				break;
			default:
				break;
		}

		buildSlideMenuItems(secondaryMenuFragment, id);

		// Pending transactions are flushed first, so an earlier queued replace finishes before
		// this one starts and findFragment sees a settled state.
		FragmentManager fm = getFragmentManager();
		fm.executePendingTransactions();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = null;
		// Each known id sets the title and creates a new fragment. The three channel sub-sections
		// also record themselves in channelTab. Any other id, including the plain channels id, is
		// logged and leaves the fragment null.
		switch (id)
		{
			case R.id.slide_menu_item_main_channel_notifications:
				BbmLog.logGestureEvent("Menu Channels Notifications getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.channels);
				fragment = new ChannelNotificationsFragment();
				channelTab = id;
				break;
			case R.id.slide_menu_item_main_chats:
				BbmLog.logGestureEvent("Menu Chat getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.chats);
				fragment = new ChatsFragment();
				break;
			case R.id.slide_menu_item_main_contacts:
				BbmLog.logGestureEvent("Menu Contacts getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.contacts);
				fragment = new ContactsFragment();
				break;
			case R.id.slide_menu_item_main_discover_channels:
				BbmLog.logGestureEvent("Menu Discover Channels getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.channels);
				fragment = new DiscoverChannelsFragment();
				channelTab = id;
				break;
			case R.id.slide_menu_item_main_groups:
				BbmLog.logGestureEvent("Menu Groups getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.groups);
				fragment = new GroupsFragment();
				break;
			case R.id.slide_menu_item_main_invites:
				BbmLog.logGestureEvent("Menu Invites getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.invites);
				fragment = new AddContactsFragment();
				break;
			case R.id.slide_menu_item_main_my_channels:
				BbmLog.logGestureEvent("Menu My Channels getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.channels);
				fragment = new ChannelsFragment();
				channelTab = id;
				break;
			case R.id.slide_menu_item_main_shop:
				BbmLog.logGestureEvent("Menu Shop getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.shop);
				fragment = new StoreHomeFragment();
				break;
			case R.id.slide_menu_item_main_updates:
				BbmLog.logGestureEvent("Menu Updates getFragmentForSectionId", MainActivity.class);
				setTitle(R.string.updates);
				fragment = new UpdatesFragment();
				break;
			default:
				BbmLog.logErrorMessage("Unknow MainActivity section id %d", id);
				break;
		}

		if (fragment != null)
		{
			BbmLog.logAvailableMemory(fragment.getClass(), "getFragmentForSectionId");
			BbmLog.logTotalMemory(fragment.getClass(), "getFragmentForSectionId");
		}

		// With no fragment, an empty transaction is committed, and the section, title-independent
		// state and action bar keep their previous values.
		if (fragment == null && !isFinishing())
		{
			transaction.commitAllowingStateLoss();
		}
		else
		{
			// The shared tag is what findFragment searches for, so every section fragment must use
			// it.
			transaction.replace(R.id.content_frame, fragment, "FRAGMENT_TAG");

			// The section is recorded before the commit, so anything reading selectedSection
			// during the commit already sees the new id.
			selectedSection.set(id);
			currentFragment = new WeakReference<Fragment>(fragment);

			slidingMenuHelper.slidingMenu.showContent(true);

			if (!isFinishing())
			{
				// commitAllowingStateLoss lets a section switch after onSaveInstanceState without
				// throwing. The swap itself may be missing after a restore, but the section id is
				// saved separately.
				transaction.commitAllowingStateLoss();
			}

			configureActionBar(id);
			// The channels intro overlays the first channels section the user opens, until a tap
			// dismisses it.
			if (id == channelTab && Alaska.getSettings().isShowChannelsIntroScreen())
			{
				startActivity(new Intent(this, ChannelIntroActivity.class));
			}
			// configureActionBar may have put the status view back, so the avatar animation is
			// restarted if the avatar reports it is animating.
			if (this.avatarView != null && this.avatarView.isAnimating())
			{
				this.avatarView.startAnimation();
			}

			invalidateOptionsMenu();

			// Ad prefetch is scheduled everywhere except the updates section. onResume applies the
			// same rule.
			if (selectedSectionId() != R.id.slide_menu_item_main_updates)
			{
				AdUtils.schedulePrefetch();
			}
		}
	}

	/**
	 * Prompts only while geoPromptEnabled is set and both the "network" and "gps" providers are
	 * off. The dialog's right button goes to the location settings listener and its left button to
	 * the enable listener. A SecurityException from the provider check is logged and no dialog
	 * appears.
	 */
	final void checkLocationProviders()
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try
		{
			if (geoPromptEnabled && !locationManager.isProviderEnabled("network")
					&& !locationManager.isProviderEnabled("gps"))
			{
				InfoDialog dialog = new InfoDialog(this);
				dialog.setTitle(R.string.channel_geolocation_title);
				dialog.setFirstLine(R.string.channel_geolocation_setting_disable_description);
				dialog.setRightTextRes(R.string.channel_geolocation_setting_disable_yes);
				dialog.setLeftTextRes(R.string.channel_geolocation_setting_disable_no);
				dialog.setRightClickListener(new LocationSettingsClickListener(this, dialog));
				dialog.setLeftClickListener(new LocationEnableClickListener(this, dialog));
				dialog.show();
			}
		}
		catch (SecurityException e)
		{
			BbmLog.logErrorWithException(e, "Can't check if Location Provider is enabled");
		}
	}

	/**
	 * Installs the custom action bar view for the section. The three channel sub-sections share
	 * the browse layout. Invites inflates its layout only once. Search channels reinflates on
	 * every call. The shop has its own view, and every other id, including -1, reinstates the
	 * status view captured in onCreate.
	 */
	final void configureActionBar(int id)
	{
		// Update the action bar to support the selected view.
		ActionBar actionBar = getActionBar();
		switch (id)
		{
			case R.id.slide_menu_item_main_channel_notifications:
				// The notifications sub-section hides the splat before the segmented control is
				// built, and the cleared flag is saved with the instance state.
				notificationSplatVisible = false;
				setupChannelsActionBar(actionBar, id);
				break;
			case R.id.slide_menu_item_main_discover_channels:
			{
				boolean promptPending = Alaska.getSettings().isShowChannelsGeolocation();
				boolean geolocationEnabled = Alaska.getSettings().isAllowGeolocationCollect();
				// The opt-in dialog appears while the setting still asks for it and collection is
				// not yet allowed. It starts with "ignore" checked.
				if (promptPending && !geolocationEnabled)
				{
					IgnoreCheckboxDialog dialog = new IgnoreCheckboxDialog(this);
					dialog.setTitle(R.string.channel_geolocation_title);
					dialog.setFirstLine(R.string.channel_geolocation_introduction);
					dialog.setSecondLine(R.string.channel_geolocation_checkbox_description);
					dialog.ignoreChecked = true;
					dialog.setRightTextRes(R.string.channel_geolocation_checkbox_accept);
					dialog.setLeftTextRes(R.string.channel_geolocation_checkbox_decline);
					dialog.setRightClickListener(new GeolocationAcceptListener(this, dialog));
					dialog.setLeftClickListener(new GeolocationDeclineListener(this, dialog));
					dialog.show();
				}
				// Once collection is allowed, every visit to discover also rechecks whether a
				// location provider is on.
				if (geolocationEnabled)
				{
					checkLocationProviders();
				}
				setupChannelsActionBar(actionBar, id);
				break;
			}
			case R.id.slide_menu_item_main_invites:
				// The root id shows whether the add-contacts view is already installed. In that
				// case its listeners stay attached and nothing is reinflated.
				if (actionBar.getCustomView().getId() != R.id.actionbar_add_contacts)
				{
					actionBar.setCustomView(R.layout.view_actionbar_add_contacts);
					View normalContainer = findViewById(R.id.add_contacts_normal_container);
					View searchContainer = findViewById(R.id.add_contacts_search_container);
					View searchButton = findViewById(R.id.add_contacts_search_contacts_button);
					EditText text = (EditText) findViewById(R.id.add_contacts_search_edit_text);
					text.addTextChangedListener(new SearchFilterTextWatcher(this));
					searchButton.setOnClickListener(new AddContactsSearchClickListener(this, normalContainer, searchContainer, text));
					findViewById(R.id.add_contacts_cancel_button)
							.setOnClickListener(new AddContactsCancelClickListener(this, normalContainer, searchContainer, text));
				}
				break;
			case R.id.slide_menu_item_main_my_channels:
				setupChannelsActionBar(actionBar, id);
				break;
			case R.id.slide_menu_item_main_search_channels:
			{
				actionBar.setCustomView(R.layout.view_actionbar_search_channels);
				EditText searchText = (EditText) findViewById(R.id.search_channels_edit_text);
				searchText.setFocusable(true);
				searchText.setOnEditorActionListener(new EditorDoneListener(this));
				ImageView clearSearchButton = (ImageView) findViewById(R.id.search_channels_clear_button);
				clearSearchButton.setOnClickListener(new ClearTextClickListener(this, searchText));
				// In right-to-left layouts the clear button's gravity is changed so the button
				// sits on the opposite side.
				if (ToastUtil.isRtl())
				{
					((FrameLayout.LayoutParams) clearSearchButton.getLayoutParams()).gravity = 19;
				}
				searchText.addTextChangedListener(new SearchHintGravityWatcher(this, clearSearchButton, searchText));
				Button searchCancelButton = (Button) findViewById(R.id.search_channels_cancel_button);
				searchCancelButton.setVisibility(View.VISIBLE);
				searchCancelButton.setOnClickListener(new SearchCancelClickListener(this, searchText));
				break;
			}
			case R.id.slide_menu_item_main_shop:
				actionBar.setCustomView(R.layout.view_actionbar_bbm_store);
				break;
			default:
				// The status view saved in onCreate is reused rather than reinflated, so its
				// fields (avatar, name, icons) stay valid for updateActionBarStatus.
				actionBar.setCustomView(actionBarCustomView);
				updateActionBarStatus();
				// Only show the quick chat button for chats pane
				quickChatButton.setVisibility(id == R.id.slide_menu_item_main_chats ? View.VISIBLE : View.GONE);
				break;
		}
	}

	/**
	 * Inflates a new browse layout on each call, so the segmented control's selection, splat and
	 * listener, and the search icon's listener, are set again every time.
	 */
	private void setupChannelsActionBar(ActionBar actionBar, int id)
	{
		actionBar.setCustomView(R.layout.view_actionbar_browse_channels);
		ChannelsSegmentedControl submenu = (ChannelsSegmentedControl) actionBar.getCustomView().findViewById(
				R.id.channelFragmentSelector);
		submenu.selectOption(id);
		submenu.setNotificationSplatVisibility(notificationSplatVisible);
		submenu.setOnOptionSelectedListener(segmentListener);
		((ImageButton) actionBar.getCustomView().findViewById(R.id.searchChannelsIcon))
				.setOnClickListener(searchClickListener);
	}

	/**
	 * Maps a section id to its tab index. For example, updates selects tab 3 and all four channel
	 * ids select tab 5. Unknown ids do nothing.
	 */
	public final void selectTab(int id)
	{
		switch (id)
		{
			case R.id.slide_menu_item_main_channel_notifications:
			case R.id.slide_menu_item_main_channels:
			case R.id.slide_menu_item_main_discover_channels:
			case R.id.slide_menu_item_main_my_channels:
				tabBar.selectTab(5);
				break;
			case R.id.slide_menu_item_main_chats:
				tabBar.selectTab(0);
				break;
			case R.id.slide_menu_item_main_contacts:
				tabBar.selectTab(1);
				break;
			case R.id.slide_menu_item_main_groups:
				tabBar.selectTab(2);
				break;
			case R.id.slide_menu_item_main_invites:
				tabBar.selectTab(4);
				break;
			case R.id.slide_menu_item_main_shop:
				tabBar.selectTab(6);
				break;
			case R.id.slide_menu_item_main_updates:
				tabBar.selectTab(3);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed so its window does not outlive the activity, and the holder is
		// reset.
		if (dialogHolder.isPresent())
		{
			dialogHolder.get().dismiss();
			dialogHolder = Optional.absent();
		}

		// Removes a pending store poll, so it does not run after this activity is gone.
		handler.removeCallbacks(storePollTask);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The sliding menu is null-checked here, though later lines in onCreate use it directly.
		SlidingMenu sidebar = slidingMenuHelper.slidingMenu;
		if (sidebar != null)
		{
			sidebar.setTouchModeAbove(1);
		}

		// Logs the memory class, large memory class and heap limit for diagnostics only.
		ActivityManager atmObj = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int normalMemorySize = atmObj.getMemoryClass();
		int largeMemorySize = atmObj.getLargeMemoryClass();
		BbmLog.logInstanceMemory("normalMemorySize in MB " + normalMemorySize, MainActivity.class);
		BbmLog.logInstanceMemory("largeMemorySize in MB " + largeMemorySize, MainActivity.class);
		BbmLog.logInstanceMemory("max memory in bytes " + Runtime.getRuntime().maxMemory(), MainActivity.class);

		ensureShortcut();

		// The models must be set before handleNfcInvite and the action bar code below read
		// appComponent.store.
		appComponent = Alaska.getModels();
		rateDialogPending = true;

		// Set up slide menu.
		setContentView(R.layout.activity_main);
		tabBar = (MainTabBarView) findViewById(R.id.tab);
		tabBar.setOnTabClickListener(tabClickListener);

		// The main menu is filled before any section is selected, because selectSection
		// dereferences slideMenuItems. The secondary menu starts with the chats options.
		slidingMenuHelper.slidingMenu.setMode(2);
		initMainMenu(mainMenuFragment);

		buildSlideMenuItems(secondaryMenuFragment, R.id.slide_menu_item_main_chats);

		// Change the background to avoid an overdraw problem.
		getWindow().setBackgroundDrawable(null);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_contact_status);
		// Captured so configureActionBar's default branch can reinstall this exact view after
		// other sections replace the custom view.
		actionBarCustomView = actionBar.getCustomView();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		this.avatarView = (AvatarView) findViewById(R.id.actionbar_avatar);
		nameView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_name);
		statusView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_status_message);
		busyIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_busy_icon);
		musicIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_music_icon);
		quickChatButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.actionbar_quick_chat_button);
		quickChatButton.setOnClickListener(new QuickChatClickListener(this));

		findViewById(R.id.status_actionbar_root).setOnClickListener(new OwnProfileOpenClickListener(this));

		// Restores the camera output URI, which request codes 20/21 fall back to when the result
		// carries no data.
		if (savedInstanceState != null)
		{
			cameraFileUri = (Uri) savedInstanceState.getParcelable("cameraFileUri");
		}
		Alaska.getMessageModel().setLocale(this);

		// The first matching case wins. An NFC invite opens contacts. An "active_section" extra
		// clears notifications and selects that tab, defaulting to chats. Saved state restores the
		// channel tab, splat, section and counters. A pending debug flag opens contacts once.
		// Otherwise chats is selected and DefaultTabSelector is started.
		if ("android.nfc.action.NDEF_DISCOVERED".equals(getIntent().getAction()))
		{
			// Invite read from an NFC tag.
			handleNfcInvite(getIntent());
			selectTab(R.id.slide_menu_item_main_contacts);
		}
		else if (getIntent().hasExtra("active_section"))
		{
			Alaska.getNotificationManager().clearAll();
			selectTab(getIntent().getIntExtra("active_section", R.id.slide_menu_item_main_chats));
		}
		else if (savedInstanceState != null)
		{
			channelTab = savedInstanceState.getInt("previousChannelTab", R.id.slide_menu_item_main_discover_channels);
			notificationSplatVisible = savedInstanceState.getBoolean(
					"previousChannelNotificationTabSplatState", false);
			int section = savedInstanceState.getInt("active_section");
			selectedSection.set(section);
			selectTab(section);
			previousNumInvites = savedInstanceState.getInt("previousNumInvites", 0);
			updatesCount = savedInstanceState.getInt("previousNumUpdates", 0);
			storeUpdateTime = savedInstanceState.getLong("previousStoreUpdateTime", 0L);
		}
		else if (Alaska.getInstance().debugMode)
		{
			selectTab(R.id.slide_menu_item_main_contacts);
			Alaska.getInstance().debugMode = false;
		}
		else
		{
			selectTab(R.id.slide_menu_item_main_chats);
			AutoMonitor.start(new DefaultTabSelector(this));
		}

		// These views are looked up after the first selectTab, which is why toggleOverlay
		// null-checks them.
		actionBarOverlay = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_overlay);
		contentOverlay = (ImageView) findViewById(R.id.content_overlay);

		setMenuListener(new MainHardwareMenuListener(this));

		// This action check is independent of the chain above, so an intent can both select a
		// section and open the dialog or the picker.
		if ("showOngoingNotificationExplanation".equals(getIntent().getAction()))
		{
			showOngoingNotificationDialog();
		}
		else if ("com.IXTENO.ui.activities.action.CREATE_CONVERSATION".equals(getIntent().getAction()))
		{
			openContactPicker(false);
		}

		// Requesting the user options from the BBM Store.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		storeFetchTask.start();
		if (!storePollScheduled)
		{
			long lastFetchTime = sharedPrefs.getLong("store_last_fetch_time", 0L);
			long fetchPeriod = sharedPrefs.getLong("store_fetch_period", 604800000L);
			long currentFetchPeriod = System.currentTimeMillis() - lastFetchTime;
			if (currentFetchPeriod > fetchPeriod)
			{
				handler.post(storePollTask);
			}
			else
			{
				BbmLog.logDebugMessage("STORE: poll scheduled in" + (fetchPeriod - currentFetchPeriod));
				handler.postDelayed(storePollTask, fetchPeriod - currentFetchPeriod);
			}
			storePollScheduled = true;
			preferenceListener = new PreferenceChangeListener(this);
			sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
		}

		// The flag is read before it is set, so the request carries the value stored before this
		// launch: false on the first launch and true afterwards.
		boolean newUser = Alaska.getSettings().isNewUserAttribution();
		if (!newUser)
		{
			Alaska.getSettings().setNewUserAttribution();
		}
		AdsModel adsModel = Alaska.getConversationModel();
		// Register the app for attribution only once.
		if (Alaska.getSettings().isRegistrationAttribution())
		{
			BbmLog.logInfoMessage("Attribution Registration request already sent");
		}
		else
		{
			Alaska.getSettings().setRegistrationAttribution();
			adsModel.pendingPostRequest = new RegistrationTask(adsModel, (byte) 0);
			adsModel.pendingPostRequest.isNewUser = newUser;
			adsModel.pendingAttribution = new CompletionHandler(adsModel);
			int ip;
			try
			{
				// With a completion handler attached, a non-negative result leaves the request in
				// pendingPostRequest for that handler. A negative result, or an exception mapped
				// to -1, posts the request immediately without the address.
				ip = BbmPlatformService.getPublicIp(adsModel.pendingAttribution);
			}
			catch (Exception e)
			{
				BbmLog.logErrorWithException(e, "Attribution Registration request cannot get public ip");
				ip = -1;
			}
			// post directly when the public ip is not available
			if (ip < 0)
			{
				adsModel.pendingPostRequest.execute();
			}
		}

		// Runs registrationTask once per process, until markInitialized sets the static flag.
		if (!initialized)
		{
			registrationTask.start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// A "startConversation" extra is handled first, then removed from this intent so the same
		// intent object is not processed twice.
		if (intent != null && intent.getExtras() != null
				&& intent.getStringExtra("startConversation") != null)
		{
			startConversationFromExtras(intent.getExtras());
			intent.removeExtra("startConversation");
		}

		if ("android.nfc.action.NDEF_DISCOVERED".equals(intent.getAction()))
		{
			// Invite read from an NFC tag.
			handleNfcInvite(intent);
			selectTab(R.id.slide_menu_item_main_contacts);
		}
		else if ("com.IXTENO.ui.activities.action.SECTION_CHANGED".equals(intent.getAction()))
		{
			Alaska.getNotificationManager().clearAll();

			int section = intent.getIntExtra("active_section", R.id.slide_menu_item_main_chats);
			// Only a request for the channels section carries a conversation URI worth keeping.
			if (section == R.id.slide_menu_item_main_channels)
			{
				conversationUri = intent.getStringExtra("conversation_uri");
			}
			selectTab(section);
		}
		else if ("showOngoingNotificationExplanation".equals(intent.getAction()))
		{
			showOngoingNotificationDialog();
		}
		else if ("com.IXTENO.ui.activities.action.CREATE_CONVERSATION".equals(intent.getAction()))
		{
			openContactPicker(false);
		}
	}

	/**
	 * Sends a partner app's message to a recipient through a main-thread Handler. When neither a
	 * recipient URI nor a PIN is given, the recipient is registered by id first and a listener
	 * finishes the send. Otherwise the message map is built and sent at once, with the URI taking
	 * precedence over the PIN.
	 */
	private void startConversationFromExtras(Bundle b)
	{
		String message = b.getString("message");
		String customMessage = b.getString("userCustomMessage");
		String appId = b.getString("appId");
		String iceboxContext = b.getString("context");
		String intentExtra = b.getString("token", "");
		String receiverBbmUri = b.getString("userUri");
		String receiverPin = b.getString("userPin");
		Handler handler = messageHandler.get();
		if (handler == null)
		{
			handler = new PartnerMessageHandler(this);
			messageHandler = new WeakReference<Handler>(handler);
		}
		// Registration is asynchronous. The listener runs on the thread that completes the future
		// and receives the handler and all extras, so it can build the same message later.
		if (TextUtils.isEmpty(receiverBbmUri) && TextUtils.isEmpty(receiverPin))
		{
			// only the bbm id is set; it must be registered first
			String bbmId = b.getString("receiverBbmId");
			String selfRegId = Long.toString(Alaska.getMessageModel().getCurrentUser().regId);
			ListenableFuture<ContactProfile> future = MessageTextFormatter.registerUser(bbmId);
			future.addListener(new PartnerRecipientRegisteredTask(this, future, bbmId, message, customMessage, appId, intentExtra,
					selfRegId, handler, iceboxContext), com.google.common.util.concurrent.MoreExecutors.directExecutor());
		}
		else
		{
			// bbm uri or pin are set
			Message msg = handler.obtainMessage();
			Map<String, String> listenerMsg = new HashMap<String, String>();
			listenerMsg.put("appId", appId);
			listenerMsg.put("appMessage", message);
			listenerMsg.put("appContext", iceboxContext);
			listenerMsg.put("customMessage", customMessage);
			if (!TextUtils.isEmpty(receiverBbmUri))
			{
				listenerMsg.put("receiverUri", receiverBbmUri);
			}
			else if (!TextUtils.isEmpty(receiverPin))
			{
				listenerMsg.put("receiverPin", receiverPin);
				// For a PIN recipient, a matching contact record, when one is found, adds a
				// "receiverRegId" entry taken from that record.
				ContactRecord record = MessageTextFormatter.findContactByName(receiverPin);
				if (record != null)
				{
					listenerMsg.put("receiverRegId", "" + record.timestamp);
				}
			}
			msg.obj = listenerMsg;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Update the ActionBar.
		configureActionBar(selectedSectionId());
		if (avatarView != null && avatarView.isAnimating())
		{
			avatarView.startAnimation();
		}

		// These starts pair one-to-one with the stops in onPause.
		slideMenuItems.start();

		presenceObserver.start();
		conversationObserver.start();
		profileObserver.start();
		statusObserver.start();

		Alaska.getNotificationManager().clearAll();

		AdsModel adsModel = appComponent.config;
		// The user agent is fetched only while it is blank, so later resumes reuse the stored
		// value.
		if (StringUtil.isBlank(adsModel.userAgent))
		{
			// retrieve user agent if not set
			adsModel.userAgent = AdsModel.retrieveUserAgent(adsModel.context);
		}
		AdsModel.sharedModel.refresh();

		if (selectedSectionId() != R.id.slide_menu_item_main_updates)
		{
			AdUtils.schedulePrefetch();
		}
	}

	@Override
	protected void onPause()
	{
		// Stops everything onResume started, plus any group-invite job, before the superclass
		// pause.
		slideMenuItems.stop();

		if (groupInviteTask != null)
		{
			groupInviteTask.stop();
		}
		presenceObserver.stop();
		conversationObserver.stop();
		profileObserver.stop();
		statusObserver.stop();
		ToastUtil.hideKeyboard(this);
		super.onPause();
	}

	/**
	 * Asks the launcher, once, for a home screen shortcut that opens the app; a preference records
	 * that it was asked.
	 */
	private void ensureShortcut()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (!preferences.getBoolean("shortcut_created", false))
		{
			Intent launch = new Intent(getApplicationContext(), StartupActivity.class);
			launch.setAction(Intent.ACTION_MAIN);
			Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
			install.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			sendBroadcast(install);
			// The flag is written straight after the broadcast, whether or not a launcher acted on
			// it, so the request is never repeated.
			preferences.edit().putBoolean("shortcut_created", true).apply();
		}
	}

	private void dismissOnboardingDialog()
	{
		if (onboardingDialog.isPresent())
		{
			onboardingDialog.get().dismiss();
			onboardingDialog = Optional.absent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Results other than RESULT_OK are ignored. Each case matches a request code that some
		// caller launched with.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 0:
				{
					ArrayList<String> selectedContactsUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
					ArrayList<String> selectedContactsPins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");

					// Example: two URIs and one PIN give contactsCount 3. With 0 selected, no
					// conversation is created.
					int urisCount = selectedContactsUris == null ? 0 : selectedContactsUris.size();
					int contactsCount = (selectedContactsPins == null ? 0 : selectedContactsPins.size()) + urisCount;

					if (contactsCount > 0)
					{
						// A new conversation URI with a random suffix is created. The conference
						// command is queued on the store under that URI, the participant count is
						// tracked, and the conversation screen opens on the same URI.
						String uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();

						boolean allProtected = intent.getBooleanExtra(
								"com.IXTENO.allSelectedAreProtectedEnabled", false);

						List<JSONObject> recipients = PartnerPayload.buildRequests(selectedContactsPins,
								selectedContactsUris);

						StartConferenceCommand command = new StartConferenceCommand(uri, recipients);
						command.withProtect(allProtected);
						appComponent.store.evict(command);

						Alaska.getEventTracker().setCustomCount(uri, contactsCount);

						Intent conversationIntent = new Intent(this, ConversationActivity.class);
						conversationIntent.putExtra("conversation_uri", uri);
						startActivity(conversationIntent);
						BbmLog.logPerformance("open", "Conversation");
					}
					break;
				}
				case 1:
				{
					// The picker can ask to jump to the invites tab instead of starting a chat.
					if (intent.getBooleanExtra("com.IXTENO.result.show.invites.tab", false))
					{
						selectTab(R.id.slide_menu_item_main_invites);
						break;
					}
					ArrayList<String> selectedInviteContactsUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
					ArrayList<String> selectedInviteContactsPins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
					// Only the first selection is used. A URI is preferred, and for a PIN the reg
					// id comes from ViewUtils.getIdForKey.
					if (selectedInviteContactsUris != null && selectedInviteContactsUris.size() > 0)
					{
						startChat(this, selectedInviteContactsUris.get(0));
						break;
					}
					if (selectedInviteContactsPins != null && selectedInviteContactsPins.size() > 0)
					{
						String pin = selectedInviteContactsPins.get(0);
						startChat(this, pin, ViewUtils.getIdForKey(pin), null, null, null, null, null);
					}
					break;
				}
				case 2:
					InviteManager.getInstance(getApplicationContext()).handleScanResult(intent, this);
					break;
				case 3:
					InviteManager.handleScanIntent(intent);
					break;
				case 4:
					InviteManager.handleChannelUri(intent.getStringExtra("SCAN_RESULT"), this);
					break;
				case 5:
				{
					// -1 marks a missing category. The move request is sent only when there is a
					// category and a URI list.
					long categoryId = intent.getLongExtra("com.IXTENO.selectedcategoryid", -1L);
					if (categoryId != -1L && intent.hasExtra("com.IXTENO.selectedcontactsuris"))
					{
						ArrayList<String> selectedUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
						appComponent.store.evict(NoOpRequest.requestChangeCategory(selectedUris, categoryId));
					}
					break;
				}
				case 6:
					// Request code 6 comes from the contacts "invite to group" action. It needs
					// the group list plus at least one list of URIs or PINs.
					if (intent.hasExtra("com.IXTENO.selectedgroupuri")
							&& (intent.hasExtra("com.IXTENO.selecteduris")
							|| intent.hasExtra("com.IXTENO.selectedpins")))
					{
						ArrayList<String> groupUris = intent.getStringArrayListExtra("com.IXTENO.selectedgroupuri");
						ArrayList<String> newContactUris = intent.getStringArrayListExtra("com.IXTENO.selecteduris");
						ArrayList<String> newContactPins = intent.getStringArrayListExtra("com.IXTENO.selectedpins");

						groupInviteTask = new ContactSyncTask(this, groupUris, newContactUris, newContactPins);
						groupInviteTask.start();
					}
					break;
				case 8:
				{
					ArrayList<String> selectedContactsUris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
					ArrayList<String> selectedContactsPins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
					String adId = intent.getStringExtra("com.IXTENO.resultadid");
					if (selectedContactsUris != null && selectedContactsUris.size() > 0)
					{
						// Like request code 1, but the chat carries the ad as share-ad context
						// data.
						startChat(this, selectedContactsUris.get(0), null, null, "contextContentType_shareAd", adId,
								null, null);
						break;
					}
					if (selectedContactsPins != null && selectedContactsPins.size() > 0)
					{
						String pin = selectedContactsPins.get(0);
						startChat(this, pin, ViewUtils.getIdForKey(pin), null, null, "contextContentType_shareAd",
								adId, null);
					}
					break;
				}
				case 20:
				case 21:
				{
					// Gallery results carry the image in their data. A camera result may not, so
					// the URI saved before launching the camera is used instead.
					Uri uri;
					if (intent != null && intent.getData() != null)
					{
						uri = intent.getData();
					}
					else
					{
						uri = cameraFileUri;
					}
					try
					{
						// Cropping is launched with request code 22. The onboarding dialog closes
						// only when pickImage reports that it started.
						if (uri != null && ImageCropHelper.pickImage(this, 22, uri, false))
						{
							dismissOnboardingDialog();
						}
					}
					catch (IOException e)
					{
						BbmLog.logError(e);
					}
					break;
				}
				case 22:
				{
					// The cropped bitmap is written as a JPEG file and sent as an avatar change.
					// Any failure is logged and a toast reports the file as unsupported.
					Bundle extras = intent.getExtras();
					if (extras != null)
					{
						// get the image bitmap
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						try
						{
							String filePath = StorageUtils.getStorageDirectory(this) + File.separator
									+ appComponent.store.getPersonalMessage() + ".jpg";
							ImageUtils.compressBitmapToFile(photo, filePath, false);
							appComponent.store.evict(NoOpRequest.requestChangeAvatar(filePath, "image/jpeg"));
							dismissOnboardingDialog();
						}
						catch (Exception e)
						{
							BbmLog.logError(e);
							ToastUtil.showToast(R.string.avatar_file_not_support);
						}
					}
					break;
				}
				case 100:
					ChannelHelper.handleShareIntent(this, intent);
					break;
				case 1000:
					InviteManager.getInstance(getApplicationContext()).handleBarcodeResult(intent, this);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
	}

	@Override
	protected final void onMenuBack()
	{
		// Backing out of a menu reopens the main menu through refresh.
		refresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// If reading the section throws ObserverCancellationException, the key is skipped, and
		// onCreate's restore then reads 0 for it.
		try
		{
			outState.putInt("active_section", selectedSection.getValue().intValue());
		}
		catch (ObserverCancellationException e)
		{
		}

		// Each key here is read back under the same name in onCreate's saved-state branch.
		outState.putInt("previousNumInvites", previousNumInvites);
		outState.putInt("previousNumUpdates", updatesCount);
		outState.putLong("previousStoreUpdateTime", storeUpdateTime);
		outState.putInt("previousChannelTab", channelTab);
		outState.putBoolean("previousChannelNotificationTabSplatState", notificationSplatVisible);
		outState.putParcelable("cameraFileUri", cameraFileUri);
	}

	/**
	 * Builds the seven main-menu entries once, with subtitles rendered for a count of zero, except
	 * the shop, which has no subtitle. The badge updater keeps the same item objects, so later
	 * count updates and selectSection's highlight change what this menu shows.
	 */
	private void initMainMenu(SlideMenuFragment menu)
	{
		if (slideMenuItems == null)
		{
			List<SlidingMenuItemData> items = new ArrayList<SlidingMenuItemData>();
			SlidingMenuItemData chatsItem = new SlidingMenuItemData(R.id.slide_menu_item_main_chats,
					R.drawable.ic_navigationbar_chats,
					getString(R.string.chats),
					getResources().getQuantityString(R.plurals.slide_menu_active_chats, 0, 0));
			items.add(chatsItem);
			SlidingMenuItemData updatesItem = new SlidingMenuItemData(R.id.slide_menu_item_main_updates,
					R.drawable.ic_navigationbar_updates,
					getString(R.string.updates),
					getResources().getQuantityString(R.plurals.slide_menu_new_updates, 0, 0));
			items.add(updatesItem);
			SlidingMenuItemData contactsItem = new SlidingMenuItemData(R.id.slide_menu_item_main_contacts,
					R.drawable.ic_navigationbar_contacts,
					getString(R.string.contacts),
					getResources().getQuantityString(R.plurals.slide_menu_total_contacts, 0, 0));
			items.add(contactsItem);
			SlidingMenuItemData groupsItem = new SlidingMenuItemData(R.id.slide_menu_item_main_groups,
					R.drawable.ic_navigationbar_groups,
					getString(R.string.groups),
					getResources().getQuantityString(R.plurals.slide_menu_total_groups, 0, 0));
			items.add(groupsItem);
			SlidingMenuItemData channelsItem = new SlidingMenuItemData(R.id.slide_menu_item_main_channels,
					R.drawable.ic_navigationbar_channel,
					getString(R.string.channels),
					getResources().getQuantityString(R.plurals.slide_menu_new_channelupdates, 0, 0));
			items.add(channelsItem);
			SlidingMenuItemData invitesItem = new SlidingMenuItemData(R.id.slide_menu_item_main_invites,
					R.drawable.ic_navigationbar_invites,
					getString(R.string.invites),
					getResources().getQuantityString(R.plurals.slide_menu_new_invites, 0, 0));
			items.add(invitesItem);
			SlidingMenuItemData shopItem = new SlidingMenuItemData(R.id.slide_menu_item_main_shop,
					R.drawable.ic_navigationbar_shop,
					getString(R.string.shop), null);
			items.add(shopItem);
			menu.setMenuItems(items, null, null);
			menu.itemSelectedListener = slideMenuListener;
			slideMenuItems = new SlideMenuBadgeUpdater(this, chatsItem, contactsItem, groupsItem, invitesItem,
					channelsItem, updatesItem, shopItem);
		}
	}

	/**
	 * Fills the secondary menu for a long-pressed entry in the chats section. The ChatsFragment
	 * must be current, because Optional.get throws when it is absent. Nothing changes when no
	 * conversation or system message is selected.
	 */
	public final void buildContextMenu(int sectionItemId)
	{
		SlideMenuFragment menu = secondaryMenuFragment;
		switch (sectionItemId)
		{
			case R.id.slide_menu_item_main_chats:
			{
				ChannelEntry selectedChat = findFragment(ChatsFragment.class).get().selectedConversation;
				if (selectedChat != null)
				{
					List<SlidingMenuItemData> items = new ArrayList<SlidingMenuItemData>();
					SlidingMenuItemData bottomItem;
					SlidingMenuItemData headerItem;
					// A local conversation gets a participants header and a last-message summary.
					// A one-to-one chat offers view profile, a conference offers block, and the
					// bottom item is end chat or leave chat. A remote entry is a group chat with
					// open group and end discussion.
					if (!selectedChat.isRemote)
					{
						com.IXTENO.model.Conversation conversation = selectedChat.channelData;
						bottomItem = conversation.isConference
								? new SlidingMenuItemData(R.drawable.ic_overflow_delete,
										getString(R.string.chats_leave_chat), null)
								: new SlidingMenuItemData(R.drawable.ic_overflow_delete,
										getString(R.string.chats_end_chat), null);
						StringBuilder participantNames = new StringBuilder();
						for (int index = 0; index < conversation.participants.size(); index++)
						{
							String name = MessageTextFormatter.displayName(
									appComponent.store.getUser(conversation.participants.get(index)));
							// A separator goes before each later non-empty name. For example,
							// names A, B and C give "A, B, C".
							if (index > 0 && !TextUtils.isEmpty(name))
							{
								participantNames.append(", ");
							}
							participantNames.append(name);
						}
						MessageInfo lastMessage = appComponent.store.getMessage(
								MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage);
						ContactProfile sender = appComponent.store.getUser(lastMessage.senderUri);
						ContactProfile lastUpdatedBy = appComponent.store.getUser(conversation.ownerUri);
						Spanned summary = MessageTextFormatter.formatMessageText(this, appComponent.store, lastMessage,
								conversation, sender, lastUpdatedBy);
						headerItem = new SlidingMenuItemData(null, participantNames.toString(),
								summary != null ? summary.toString() : "");
						if (!conversation.isConference)
						{
							items.add(new SlidingMenuItemData(R.drawable.ic_overflow_view_profile,
									getString(R.string.chats_view_bbm_profile), null));
						}
						else
						{
							items.add(new SlidingMenuItemData(R.drawable.ic_overflow_block,
									getString(R.string.chats_block_chat), null));
						}
					}
					else
					{
						Conversation groupChat = selectedChat.userData;
						GroupSettings group;
						String groupName;
						if (groupChat.groupUri != null && !groupChat.groupUri.isEmpty()
								&& (group = Alaska.getContactModel().getGroup(groupChat.groupUri)) != null)
						{
							groupName = group.name;
						}
						else
						{
							groupName = null;
						}
						String summary = ConversationNameFormatter.formatMessage(this,
								Alaska.getContactModel().getGroupMessage(groupChat.latestMessageId, groupChat.uri),
								groupChat.latestMessage);
						headerItem = new SlidingMenuItemData(null, groupName, summary);
						items.add(new SlidingMenuItemData(R.drawable.ic_navigationbar_groups,
								getString(R.string.chats_open_group), null));
						bottomItem = new SlidingMenuItemData(R.drawable.ic_overflow_delete,
								getString(R.string.chats_end_discussion), null);
					}
					// Every chat context menu ends with "select more".
					items.add(new SlidingMenuItemData(R.drawable.ic_overflow_select_more,
							getString(R.string.chats_select_more), null));
					menu.setMenuItems(items, headerItem, bottomItem);
					menu.itemSelectedListener = new ChatsContextMenuListener(this, selectedChat);
					menu.setBottomItemClickListener(new ChatsBottomItemClickListener(this));
				}
				break;
			}
			case R.id.slide_menu_item_main_system_messages:
			{
				SystemMessage activeMessage = findFragment(ChatsFragment.class).get().selectedSystemMessage;
				if (activeMessage != null)
				{
					// A system message gets only a bottom delete item, whose listener receives
					// that message.
					menu.setMenuItems(null, null,
							new SlidingMenuItemData(R.drawable.ic_overflow_delete, getString(R.string.delete), null));
					menu.setBottomItemClickListener(new SystemMessageDeleteClickListener(this, activeMessage));
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Runs a context action for the current section, then closes the menu. In chats it acts on the
	 * first selected entry only. The numeric codes 0 to 4 mean view profile, open group, select
	 * more, and delete with false or true. An empty selection skips the action but still closes
	 * the menu.
	 */
	public final void onSlideMenuContextItemSelected(int sectionItemId, int itemId)
	{
		switch (sectionItemId)
		{
			case R.id.slide_menu_item_main_chats:
			{
				ChatsFragment chatFragment = findFragment(ChatsFragment.class).get();
				List<ChannelEntry> selectedItems = chatFragment.selectionMode.getSelection();
				if (selectedItems.size() != 0)
				{
					// Multiple selection is not supported; always use the first item.
					ChannelEntry channel = selectedItems.get(0);
					switch (itemId)
					{
						case 0:
						{
							// View profile needs a local conversation and opens its first
							// participant. Any other entry throws before the profile is launched.
							if (channel.isRemote)
							{
								BbmLog.logErrorMessage("ChatsFragment: Selected chat is not a conversation chat.");
								throw new IllegalStateException("Selected chat is not a conversation chat.");
							}
							String uri = channel.channelData.participants.get(0);

							Intent intent = new Intent(chatFragment.getActivity(), ProfileActivity.class);
							intent.putExtra("user_uri", uri);
							chatFragment.getActivity().startActivity(intent);
							chatFragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in,
									R.anim.fade_out);
							break;
						}
						case 1:
						{
							// Open group needs a remote entry with a non-empty group URI.
							// Otherwise it throws IllegalStateException.
							if (!channel.isRemote)
							{
								BbmLog.logErrorMessage("ChatsFragment: Selected chat is not a group chat.");
								throw new IllegalStateException("Selected chat is not a group chat.");
							}
							Conversation groupChat = channel.userData;
							if (groupChat.groupUri == null || groupChat.groupUri.isEmpty())
							{
								BbmLog.logErrorMessage("ChatsFragment: Group URI is empty.");
								throw new IllegalStateException("Group URI is empty.");
							}

							Intent groupIntent = new Intent(chatFragment.getActivity(), GroupLobbyActivity.class);
							groupIntent.putExtra("groupUri", groupChat.groupUri);
							chatFragment.getActivity().startActivity(groupIntent);
							chatFragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in,
									R.anim.fade_out);
							break;
						}
						case 2:
							chatFragment.selectionMode.activateSelectionMode(chatFragment.chatsList);
							break;
						case 3:
							chatFragment.deleteSelectedConversations(false);
							break;
						case 4:
							chatFragment.deleteSelectedConversations(true);
							break;
						default:
							break;
					}
				}
				slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
			case R.id.slide_menu_item_main_contacts:
			{
				ContactsFragment contactsFragment = findFragment(ContactsFragment.class).get();
				switch (itemId)
				{
					case R.id.slide_menu_item_contacts_add_as_contact:
					{
						BbmLog.logGestureEvent("Add as contact onSlidingContextItemSelected",
								ContactsFragment.class);
						// The contacts actions read the first selected entry, so the selection
						// must not be empty. Add-as-contact acts only on PIN entries.
						IcebergEntry record = contactsFragment.selectionManager.getSelection().get(0);
						if (record != null && record.kind == EntryType.PIN)
						{
							ContactRecord pinContact = record.record;
							InviteManager.getInstance(contactsFragment.getActivity())
									.showInviteOptions(pinContact, contactsFragment.getActivity());
						}
						break;
					}
					case R.id.slide_menu_item_contacts_delete_contact:
						BbmLog.logGestureEvent("Delete Contact onSlidingContextItemSelected",
								ContactsFragment.class);
						contactsFragment.confirmDelete(contactsFragment.selectionManager.getSelection());
						break;
					case R.id.slide_menu_item_contacts_invite_group:
					{
						BbmLog.logGestureEvent("Invite to Group onSlidingContextItemSelected",
								ContactsFragment.class);
						ArrayList<String> selectedUris = contactsFragment.getSelectedContactUris();
						ArrayList<String> selectedPins = contactsFragment.getSelectedOuterCircleUris();
						MainActivity activity = (MainActivity) contactsFragment.getActivity();
						if (activity != null)
						{
							Intent selectGroupIntent = new Intent(activity, SelectGroupActivity.class);
							selectGroupIntent.putStringArrayListExtra("com.IXTENO.selecteduris", selectedUris);
							selectGroupIntent.putStringArrayListExtra("com.IXTENO.selectedpins", selectedPins);
							// Request code 6 returns to onActivityResult, which starts the
							// group-invite job with these URI and PIN lists.
							activity.startActivityForResult(selectGroupIntent, 6);
						}
						break;
					}
					case R.id.slide_menu_item_contacts_move_contact:
						BbmLog.logGestureEvent("Move Contact onSlidingContextItemSelected",
								ContactsFragment.class);
						contactsFragment.openCategorySelection();
						break;
					case R.id.slide_menu_item_contacts_select_more:
						BbmLog.logGestureEvent("Select More onSlidingContextItemSelected",
								ContactsFragment.class);
						contactsFragment.selectionManager.activateSelectionMode(contactsFragment.contactsGrid);
						break;
					case R.id.slide_menu_item_contacts_view_profile:
					{
						BbmLog.logGestureEvent("View Profile onSlidingContextItemSelected",
								ContactsFragment.class);
						// start profile activity.
						IcebergEntry profileEntry = contactsFragment.selectionManager.getSelection().get(0);
						// Only contact entries have a profile to open. Other entry kinds are
						// ignored.
						if (profileEntry != null && profileEntry.kind == EntryType.CONTACT)
						{
							ContactProfile profile = profileEntry.contact;
							Intent intent = new Intent(contactsFragment.getActivity(), ProfileActivity.class);
							intent.putExtra("user_uri", profile.uri);
							contactsFragment.startActivity(intent);
							contactsFragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in,
									R.anim.fade_out);
						}
						break;
					}
					default:
						break;
				}
				slidingMenuHelper.slidingMenu.showContent(true);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Fills the section's options menu and replaces its item listener. Every section except the
	 * shop starts with help and settings. The shop lists settings and restore purchases. Any other
	 * id, including -1, leaves the menu as it was.
	 */
	protected final void buildSlideMenuItems(SlideMenuFragment menu, int id)
	{
		switch (id)
		{
			case R.id.slide_menu_item_main_channel_notifications:
			case R.id.slide_menu_item_main_channels:
			case R.id.slide_menu_item_main_discover_channels:
			case R.id.slide_menu_item_main_my_channels:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				slidingMenuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_create_channel,
						R.drawable.ic_overflow_create_channel,
						getString(R.string.create_channel), null));
				slidingMenuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_edit_owner_profile,
						R.drawable.ic_overflow_edit_owner_profile,
						getString(R.string.edit_owner_profile), null));
				slidingMenuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_join_channel,
						R.drawable.ic_join_channel,
						getString(R.string.join_channel_menu), null));
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new CategoriesSlideMenuListener(this);
				break;
			}
			case R.id.slide_menu_item_main_chats:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				// Chats and contacts offer the same common actions, but in a different order.
				slidingMenuItems.add(inviteMenuItem());
				slidingMenuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_start_meeting,
						R.drawable.ic_start_meeting,
						getString(R.string.start_meeting), null));
				slidingMenuItems.add(multichatMenuItem());
				slidingMenuItems.add(broadcastMenuItem());
				slidingMenuItems.add(openChatMenuItem());
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new SettingsSlideMenuListener(this);
				break;
			}
			case R.id.slide_menu_item_main_contacts:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				slidingMenuItems.add(inviteMenuItem());
				slidingMenuItems.add(openChatMenuItem());
				slidingMenuItems.add(multichatMenuItem());
				slidingMenuItems.add(broadcastMenuItem());
				slidingMenuItems.add(new SlidingMenuItemData(
						R.id.slide_menu_item_contacts_add_category,
						R.drawable.add, getString(R.string.contact_add_category), null));
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new ContactsCategoryMenuListener(this);
				break;
			}
			case R.id.slide_menu_item_main_groups:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				slidingMenuItems.add(inviteMenuItem());
				slidingMenuItems.add(new SlidingMenuItemData(
						R.id.slide_menu_item_groups_add_group,
						R.drawable.ic_add_bbm_group, getString(R.string.add_group_button), null));
				slidingMenuItems.add(new SlidingMenuItemData(
						R.id.slide_menu_item_groups_join_group,
						R.drawable.ic_join_group, getString(R.string.join_group_button), null));
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new GroupsMenuListener(this);
				break;
			}
			case R.id.slide_menu_item_main_invites:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				slidingMenuItems.add(inviteMenuItem());
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new GroupsSlideMenuListener(this);
				break;
			}
			case R.id.slide_menu_item_main_shop:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				slidingMenuItems.add(
						new SlidingMenuItemData(R.id.slide_menu_item_common_settings,
								R.drawable.ic_navigationbar_settings,
								getString(R.string.settings),
								null));
				slidingMenuItems.add(
						new SlidingMenuItemData(
								R.id.slide_menu_item_shop_restore_sticker_purchases,
								R.drawable.ic_navigationbar_updates,
								getString(R.string.restore_sticker_purchases),
								null));
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new MainMenuItemListener(this);
				break;
			}
			case R.id.slide_menu_item_main_updates:
			{
				List<SlidingMenuItemData> slidingMenuItems = new ArrayList<SlidingMenuItemData>();
				addCommonMenuItems(slidingMenuItems);
				slidingMenuItems.add(inviteMenuItem());
				menu.setMenuItems(slidingMenuItems, null, null);
				menu.itemSelectedListener = new ContactsSlideMenuListener(this);
				break;
			}
			default:
				break;
		}
	}

	private void addCommonMenuItems(List<SlidingMenuItemData> slidingMenuItems)
	{
		slidingMenuItems.add(
				new SlidingMenuItemData(R.id.slide_menu_item_common_help,
						R.drawable.ic_navigationbar_help,
						getString(R.string.help),
						null));
		slidingMenuItems.add(
				new SlidingMenuItemData(R.id.slide_menu_item_common_settings,
						R.drawable.ic_navigationbar_settings,
						getString(R.string.settings),
						null));
	}

	public final void showInviteMenu()
	{
		// Barcode, PIN and email invites are always listed. SMS and NFC are added only when the
		// checks below pass.
		List<InviteMenuItem> menuItems = new ArrayList<InviteMenuItem>();

		menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_barcode, R.drawable.invite_by_barcode,
				new ActivityLaunchAction(this)));
		menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_pin, R.drawable.invite_by_pin,
				new ReloadAction(this)));
		menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email,
				new SyncAction(this)));

		// Check if the device supports sending SMS before offering SMS invites
		if (InviteManager.sendSmsInvite(this))
		{
			menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms,
					new SyncContactsAction(this)));
		}
		// Check if the device supports NFC before offering NFC invites
		if (getPackageManager().hasSystemFeature("android.hardware.nfc"))
		{
			menuItems.add(new InviteMenuItem(R.string.invite_menu_invite_nfc, R.drawable.invite_by_nfc,
					new ArchiveAction(this)));
		}
		// The instance is created first, and its return value is not used.
		InviteManager.getInstance(this);
		InviteManager.showInviteMenu(this, menuItems);
	}

	private SlidingMenuItemData inviteMenuItem()
	{
		return new SlidingMenuItemData(R.id.slide_menu_item_common_invite,
				R.drawable.ic_overflow_invite, getString(R.string.slide_menu_invite_to_bbm), null);
	}

	private SlidingMenuItemData multichatMenuItem()
	{
		return new SlidingMenuItemData(R.id.slide_menu_item_common_multichat,
				R.drawable.ic_overflow_multi_chat, getString(R.string.start_multiperson_chat), null);
	}

	private SlidingMenuItemData broadcastMenuItem()
	{
		return new SlidingMenuItemData(R.id.slide_menu_item_common_broadcast,
				R.drawable.ic_overflow_broadcast, getString(R.string.broadcast_message), null);
	}

	private SlidingMenuItemData openChatMenuItem()
	{
		return new SlidingMenuItemData(R.id.slide_menu_item_common_open_chat,
				R.drawable.ic_overflow_open_chat, getString(R.string.start_chat), null);
	}

	/**
	 * Reads only the first record of the first NDEF message and Base64-encodes its payload without
	 * line breaks. The invite is sent with the "add_contact_on_tap" preference, which defaults to
	 * true. A missing or empty message array is ignored.
	 */
	private void handleNfcInvite(Intent intent)
	{
		BbmLog.logDebugMessage("NFC: handling an nfc invite");
		Parcelable[] rawMessages = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
		if (rawMessages != null && rawMessages.length > 0)
		{
			NdefMessage message = (NdefMessage) rawMessages[0];
			if (message.getRecords().length > 0)
			{
				NdefRecord record = message.getRecords()[0];
				String payload = new String(Base64.encode(record.getPayload(), Base64.NO_WRAP));
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				appComponent.store.evict(NoOpRequest.inviteReceived(sharedPrefs.getBoolean("add_contact_on_tap", true), payload,
						InviteReceivedType.Nfc));
			}
		}
	}

	private void showOngoingNotificationDialog()
	{
		// Shown only while the setting asks for it and no such dialog is already held. While the
		// activity is finishing it is held but not shown, and onDestroy still dismisses it.
		if (Alaska.getSettings().isShowOngoingNotificationExplanation() && !dialogHolder.isPresent())
		{
			InfoDialog dialog = new InfoDialog(this);
			dialog.setTitle(R.string.app_name);
			dialog.setFirstLine(R.string.overlay_bbm_ongoing_notification_reason);
			dialog.setRightVisible(false);
			dialog.setLeftTextRes(R.string.ok);
			dialog.setLeftClickListener(new OngoingNotificationDialogListener(this));
			dialogHolder = Optional.of(dialog);
			if (dialogHolder.isPresent() && !isFinishing())
			{
				dialogHolder.get().show();
			}
		}
	}

	/**
	 * Closes the menu first. Quick chat runs a monitor. Otherwise a single-contact picker opens
	 * with request code 1, which onActivityResult turns into a chat.
	 */
	private void openContactPicker(boolean quickChat)
	{
		slidingMenuHelper.slidingMenu.showContent(true);
		if (quickChat)
		{
			AutoMonitor.start(new ContactsInviteClickListener(this));
		}
		else
		{
			Intent intent = new Intent(this, SelectContactActivity.class);
			intent.putExtra("com.IXTENO.onlyone", true);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Each public startChat overload for a user URI funnels into the private eight-argument
	 * version, with null for every part it does not supply.
	 */
	public static void startChat(Context context, String userUri, String contextType, String contextData)
	{
		startChat(context, userUri, null, null, contextType, contextData, null, null);
	}

	public static void startChat(Context context, String userUri)
	{
		startChat(context, userUri, null, null, null, null, null, null);
	}

	public static void startChat(Context context, String userUri, String text)
	{
		startChat(context, userUri, null, null, null, null, null, text);
	}

	public static void startChat(Context context, String userUri, HashMap<String, String> extras)
	{
		startChat(context, userUri, null, null, null, null, extras, null);
	}

	public static void startChat(Context context, String userUri, Uri fileUri, String fileDescription)
	{
		startChat(context, userUri, fileUri, fileDescription, null, null, null, null);
	}

	/**
	 * The contact name is looked up asynchronously. Because of directExecutor, the listener runs
	 * on whichever thread completes the future, or at once if the future is already done.
	 */
	private static void startChat(Context context, String userUri, Uri fileUri, String fileDescription,
			String contextType, String contextData, HashMap<String, String> extras, String text)
	{
		BbmLog.logInfoMessage("Requesting chat with user %s and file %s", userUri, fileUri);
		ListenableFuture<String> future = MessageTextFormatter.lookupContactName(userUri);
		future.addListener(new StartChatRunnable(future, userUri, context, fileUri, fileDescription, contextData,
				contextType, extras, text), com.google.common.util.concurrent.MoreExecutors.directExecutor());
	}

	public static void startChatWithPictures(Context context, String userUri, String[] pictures)
	{
		// Nothing is requested without a user URI and at least one picture.
		BbmLog.logInfoMessage("Requesting chat with user %s and upload %n pictures", userUri,
				pictures != null ? pictures.length : 0);
		if (!TextUtils.isEmpty(userUri) && pictures != null && pictures.length > 0)
		{
			ListenableFuture<String> future = MessageTextFormatter.lookupContactName(userUri);
			future.addListener(new StartChatWithImagesRunnable(future, userUri, context, pictures),
					com.google.common.util.concurrent.MoreExecutors.directExecutor());
		}
	}

	/**
	 * The PIN overloads funnel into the private PIN version. Unlike the URI version, it takes no
	 * text argument and takes extras last.
	 */
	public static void startChat(Context context, String pin, long regId)
	{
		startChat(context, pin, regId, null, null, null, null, null);
	}

	public static void startChat(Context context, String pin, long regId, HashMap<String, String> extras)
	{
		startChat(context, pin, regId, null, null, null, null, extras);
	}

	public static void startChat(Context context, String pin, long regId, Uri fileUri, String fileDescription)
	{
		startChat(context, pin, regId, fileUri, fileDescription, null, null, null);
	}

	private static void startChat(Context context, String pin, long regId, Uri fileUri, String fileDescription,
			String contextType, String contextData, HashMap<String, String> extras)
	{
		BbmLog.logInfoMessage("Requesting chat with pin-user %s and file %s", pin, fileUri);
		// For PIN recipients the lookup uses the PIN together with the reg id, and
		// PinConversationStarter opens the chat when the lookup completes.
		ListenableFuture<String> future = MessageTextFormatter.fetchStatusText(pin, regId);
		future.addListener(new PinConversationStarter(future, pin, context, fileUri, fileDescription, contextData,
				contextType, extras), com.google.common.util.concurrent.MoreExecutors.directExecutor());
	}

	public static void startPinChatWithPictures(Context context, String pin, String[] pictures)
	{
		BbmLog.logInfoMessage("Requesting chat with user pin %s and upload %n pictures", pin,
				pictures != null ? pictures.length : 0);
		// As with the URI variant, nothing is requested without a PIN and at least one picture.
		if (!TextUtils.isEmpty(pin) && pictures != null && pictures.length > 0)
		{
			ListenableFuture<String> future = MessageTextFormatter.fetchStatusText(pin, 0L);
			future.addListener(new UserConversationStarter(future, pin, context, pictures),
					com.google.common.util.concurrent.MoreExecutors.directExecutor());
		}
	}

	@Override
	protected final void onMenuClosed()
	{
		// Update the sliding menu items to reflect any state changes made while the menu was open.
		buildSlideMenuItems(secondaryMenuFragment, selectedSection.getValue().intValue());

		// Leftover long-press selections are cleared in chats or contacts, but only while that
		// section's fragment is the one shown.
		switch (selectedSection.getValue().intValue())
		{
			case R.id.slide_menu_item_main_chats:
				if (findFragment(ChatsFragment.class).isPresent())
				{
					findFragment(ChatsFragment.class).get().selectionMode.clearCheckedItems();
				}
				break;
			case R.id.slide_menu_item_main_contacts:
				if (findFragment(ContactsFragment.class).isPresent())
				{
					findFragment(ContactsFragment.class).get().selectionManager.clearCheckedItems();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected final void onMenuCloseRequest()
	{
		// Hides the overlay only if it is showing, which undoes the flip made by refresh.
		if (overlayVisible)
		{
			toggleOverlay();
		}
	}

	public final <T extends Fragment> Optional<T> findFragment(Class<T> fragmentClass)
	{
		// Both a missing fragment and one of another class give absent, because isInstance is
		// false for null.
		Fragment fragment = getFragmentManager().findFragmentByTag("FRAGMENT_TAG");
		return fragmentClass.isInstance(fragment) ? Optional.of(fragmentClass.cast(fragment)) : Optional.<T>absent();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Enables or disables the tab view together with its icon and label. It does nothing when
	 * there is no tab bar or no view at that index.
	 */
	public final void setTabEnabled(int index, boolean enabled)
	{
		if (this.tabBar != null)
		{
			MainTabBarView tabBar = this.tabBar;
			View tab = tabBar.getTabView(index);
			if (tab != null)
			{
				tab.setEnabled(enabled);
				ImageView icon = tabBar.getTabIcon(index);
				if (icon != null)
				{
					icon.setEnabled(enabled);
				}
				TextView label = tabBar.getTabLabel(index);
				if (label != null)
				{
					label.setEnabled(enabled);
				}
			}
		}
	}

	final void updateActionBarStatus()
	{
		ContactProfile user = appComponent.store.getCurrentUser();
		if (user != null)
		{
			// Shows the busy and music icons from the profile, then sets the name and status
			// margins from them. Example with padding 8 and icon width 20: busy only gives name 8
			// and status 28; music only gives name 28 and status 8; both give 8 and 8; neither
			// gives 0 and 0. It does nothing when there is no current user.
			this.avatarView.setContent(user);
			busyIcon.setVisibility(user.showBusy ? View.VISIBLE : View.GONE);
			musicIcon.setVisibility(!user.nowPlayingMessage.isEmpty() ? View.VISIBLE : View.GONE);
			nameView.setText(MessageTextFormatter.displayName(user));
			statusView.setText(MessageTextFormatter.statusLineFromRecord(this, appComponent));
			boolean hasIcon = user.showBusy || !user.nowPlayingMessage.isEmpty();
			int padding = getResources().getDimensionPixelSize(R.dimen.status_action_bar_padding);
			int iconWidth = getResources().getDimensionPixelSize(R.dimen.status_action_bar_avatar_busy_icon_width);
			int nameMargin = busyIcon.getVisibility() == View.VISIBLE ? padding
					: musicIcon.getVisibility() == View.VISIBLE ? iconWidth + padding : 0;
			((LinearLayout.LayoutParams) nameView.getLayoutParams()).leftMargin = hasIcon ? nameMargin : 0;
			if (musicIcon.getVisibility() != View.VISIBLE)
			{
				if (busyIcon.getVisibility() == View.VISIBLE)
				{
					padding += iconWidth;
				}
				else
				{
					padding = 0;
				}
			}
			((LinearLayout.LayoutParams) statusView.getLayoutParams()).leftMargin = hasIcon ? padding : 0;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The focus value is published before the superclass runs, so observers see the change
		// first.
		windowFocus.setValue(hasFocus);
		super.onWindowFocusChanged(hasFocus);
		// Handles a "startConversation" extra on the launch intent once the window gets focus,
		// then removes it so later focus changes do not resend it.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getStringExtra("startConversation") != null)
		{
			startConversationFromExtras(getIntent().getExtras());
			getIntent().removeExtra("startConversation");
		}
	}

	/**
	 * While channels are not enabled, a date-of-birth dialog comes first, and its callback keeps
	 * itemId so it can continue afterwards. Otherwise create and edit-owner-profile open directly,
	 * and any other id does nothing.
	 */
	final void openChannelScreen(int itemId)
	{
		// ask for the date of birth first while the channel service is not enabled
		if (ChannelHelper.isStatusNotEnabled())
		{
			DateOfBirthDialog dialog = new DateOfBirthDialog(this);
			dialog.callback = new ChannelDateOfBirthCallback(this, itemId, dialog);
			dialog.show();
		}
		else if (itemId == R.id.slide_menu_item_channels_create_channel)
		{
			startActivity(new Intent(this, NewChannelActivity.class));
		}
		else if (itemId == R.id.slide_menu_item_channels_edit_owner_profile)
		{
			startActivity(new Intent(this, ChannelOwnerProfileActivity.class));
		}
	}

	public void onShowDialog(View view)
	{
		// The dialog is held so that the image-pick and avatar-save result cases can dismiss it.
		FirstTimeAvatarDialog newDialog = new FirstTimeAvatarDialog(this);
		onboardingDialog = Optional.of(newDialog);
		newDialog.show();
	}
}

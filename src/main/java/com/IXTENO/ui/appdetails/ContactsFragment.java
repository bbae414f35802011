/*
 * Contacts tab. The constructor wires the data side from the store: a weakly cached
 * contact-profile loader, a text-filtered thread list and a section list built by
 * ContactSectionsLoader. onResume builds a grid or single-column adapter over those sections,
 * following the contacts_layout_grid preference. A refresh task started in onResume and stopped in
 * onPause calls updateContactArea, which switches between the loading, empty and content layouts,
 * and showDeleteNotification, which shows a toast once all pending deletes are counted. Taps open
 * a chat or the invites tab, long presses fill and open the host activity's secondary menu, and
 * selection mode leads to move or delete, while the search box drives onQueryChanged, which sets a
 * literal filter on the thread list; onCreateView must run before onResume, onPause and onDetach,
 * which use the views, context and preferences it stores.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ItemListLoader;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.UserReference;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.ListItemTouchHandler;
import com.IXTENO.ui.SearchEditText;
import com.IXTENO.ui.SearchQueryListener;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.SelectionCallback;
import com.IXTENO.ui.SelectionModeListener;
import com.IXTENO.ui.ViewFactory;
import com.IXTENO.ui.activities.ContactsAddMenuListener;
import com.IXTENO.ui.activities.ContactsBottomItemClickListener;
import com.IXTENO.ui.activities.ContactsContextMenuListener;
import com.IXTENO.ui.activities.ContactsDeleteClickListener;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.SelectCategoryActivity;
import com.IXTENO.ui.activities.SelectContactActivity;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.ViewUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsFragment extends Fragment implements SelectionCallback, SearchQueryListener {

  /**
   * Uri of the placeholder find more entry; it is not a real contact, so the empty check, tap,
   * long press and delete filtering all test for it before treating an entry as a contact.
   */
  private static final String FIND_MORE_URI = "contacts_fragment_find_more_fake_user_uri";

  /**
   * Static so the grid's scroll position outlives this fragment instance: onDetach stores the
   * first visible position and the next onCreateView scrolls back to it; it starts at 0.
   */
  private static int savedScrollPosition = 0;

  /**
   * Built in onResume for the current layout style and replaced when the style preference changes;
   * onPause stops it.
   */
  private ContactsAdapterBase<IcebergEntry, String, Long> adapter;
  Drawable busyIcon;
  /**
   * Layout style the current adapter was built for, compared with the preference on each resume.
   */
  private boolean gridLayout;
  public StickyGridHeadersGridView contactsGrid;
  public ListItemTouchHandler<IcebergEntry> selectionManager;
  Drawable unreadIcon;
  Drawable pingIcon;
  Drawable broadcastUnreadIcon;
  Drawable fileIcon;
  Drawable availableIcon;
  Drawable busyTinyIcon;
  Context context;
  View emptyLayout;
  View nonEmptyLayout;
  private View noContactsFoundLayout;
  private View rootLayout;
  SearchEditText searchEditText;
  private SharedPreferences preferences;
  /**
   * Delete bookkeeping: confirmDelete sets pendingDeleteCount to the number of entries in the
   * dialog and deletedCount to 0; showDeleteNotification shows a toast when the two match and then
   * resets them to 0 and -1.
   */
  int pendingDeleteCount;
  int deletedCount;
  // Contact count seen by the section loader on its last pass.
  int lastState;
  long selectedItemId = -1;
  final BbmdsModel dataStore;
  /**
   * Last state applied by updateContactArea, which only changes layout visibility when its new
   * state differs; it starts as UNSET, a value updateContactArea never picks itself.
   */
  int contentState;
  private final SelectionModeListener visibilityListener;
  private final View.OnTouchListener touchListener;

  // set once the contact list has loaded and no contact sync is pending.
  protected boolean initialized = false;

  private final TextFilteredList<ContactProfile> contactSource;
  private final DialogInterface.OnDismissListener dismissListener;
  ViewFactory scrollListener;
  AutoMonitor pauseTask;
  private final ObservableMonitor refreshTask;
  private final DerivedValue<Boolean> outerCircleTask;
  /**
   * Thread list filtered by search text; ContactKeyProvider supplies each entry's address as the
   * text to match.
   */
  TextFilteredList<IcebergEntry> filterSource;
  /**
   * Sectioned entries shown by the adapter and inspected by updateContactArea and onQueryChanged.
   */
  AbstractResultAdapter<Section<IcebergEntry, Long>> contactsList;

  /**
   * Builds only the data side; views, icons and the adapter come later in onCreateView and
   * onResume, so those fields stay null until then.
   */
  public ContactsFragment() {
    this.dataStore = Alaska.getMessageModel();
    this.contentState = ContactAreaState.UNSET;
    this.visibilityListener = new HeaderVisibilityListener(this);
    this.touchListener = new HideKeyboardTouchListener(this);
    // reuse the cached contact loader while it is still alive
    Value loader = dataStore.contactListRef.get();
    // The store keeps the loader behind a WeakReference, so it can be collected once nothing holds
    // it; in that case a new ItemListLoader over the contact profiles is made and cached for later
    // fragments.
    if (loader == null) {
      Value<List<ContactProfile>> source = dataStore.getContactProfiles();
      loader = new ItemListLoader(source);
      dataStore.contactListRef = new WeakReference<>(loader);
    }
    this.contactSource = new ContactTitleAdapter(this, loader);
    this.dismissListener = new DialogDismissListener(this);
    this.scrollListener = new ContactGridViewFactory(this);
    this.pauseTask = new CategoryMenuTask(this);
    this.refreshTask = new ContactsRefreshTask(this);
    this.outerCircleTask = new OuterCircleEnabledTask(this);
    Value<List<IcebergEntry>> iceberg = dataStore.getThreadList(true);
    this.filterSource = new ContactKeyProvider(this, iceberg);
    this.contactsList = new ContactSectionsLoader(this);
  }

  /**
   * Picks LOADING, EMPTY or CONTENT and applies it to the two layouts; it needs emptyLayout,
   * nonEmptyLayout and searchEditText from onCreateView.
   */
  void updateContactArea() {
    boolean empty = true;
    // are there any contacts in any state?  this lets us know when
    // we should show that we're initializing instead of the
    // "add your first contact" tip.  Only the first non-empty section is checked.
    for (final Section<IcebergEntry, Long> section : contactsList.getValue()) {
      // Example: if the first section with items holds [A, B, find more], count drops from 3 to 2
      // and the list is not empty; if it holds only the find more entry, count drops to 0, empty
      // stays true and the loop still stops there.
      int count = section.items.size();
      if (count <= 0) {
        continue;
      }
      // the find more entry is not a real contact
      if (TextUtils.equals(section.items.get(count - 1).contact.uri, FIND_MORE_URI)) {
        count -= 1;
      }
      if (count > 0) {
        empty = false;
      }
      break;
    }
    // initialized is a latch: it turns true the first time isLoaded() returns false while the
    // store has no unsynced contacts, and nothing in this class sets it back, so LOADING cannot
    // return once left.
    if (!initialized) {
      if (!contactsList.isLoaded() && !dataStore.hasUnsyncedContacts()) {
        initialized = true;
      }
    }
    final int newState;
    if (!initialized) {
      newState = ContactAreaState.LOADING;
    } else {
      // EMPTY needs no contacts, an empty search box and a finished setup; with search text typed
      // the area stays CONTENT even if nothing matches, and a new install also shows CONTENT
      // rather than the first-contact tip.
      final boolean setupComplete = !Alaska.getSettings().isNewInstall();
      newState = empty && searchEditText.getText().length() <= 0 && setupComplete
        ? ContactAreaState.EMPTY : ContactAreaState.CONTENT;
    }

    // Only transitions are logged and applied, so repeated refreshes that reach the same state
    // leave the views alone.
    if (newState != contentState) {
      contentState = newState;
      if (newState == ContactAreaState.LOADING) {
        BbmLog.logInfoMessage("Contact area: initializing");
        // hide both layouts while loading
        emptyLayout.setVisibility(View.GONE);
        nonEmptyLayout.setVisibility(View.GONE);
      } else if (newState == ContactAreaState.CONTENT) {
        BbmLog.logInfoMessage("Contact area: normal contacts");
        emptyLayout.setVisibility(View.GONE);
        nonEmptyLayout.setVisibility(View.VISIBLE);
      } else if (newState == ContactAreaState.EMPTY) {
        BbmLog.logInfoMessage("Contact area: empty");
        emptyLayout.setVisibility(View.VISIBLE);
        nonEmptyLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Called on each refresh; it shows nothing until the delete count reaches the pending count,
   * e.g. three selected entries produce the plural message once deletedCount reaches 3.
   */
  void showDeleteNotification() {
    if ((pendingDeleteCount > 0) && (pendingDeleteCount == deletedCount)) {
      // All delete requests have completed
      String deleteMsg;
      if (pendingDeleteCount > 1) {
        deleteMsg = String.format(getString(R.string.contact_delete_notification_multiple), pendingDeleteCount);
      } else {
        deleteMsg = String.format(getString(R.string.contact_delete_notification));
      }
      ToastUtil.showToast(context, deleteMsg, Toast.LENGTH_SHORT);
      // Resetting both values stops the same completion from producing another toast on the next
      // refresh.
      deletedCount = -1;
      pendingDeleteCount = 0;
    }
  }

  /**
   * Chooses by entry kind: the find more entry switches a MainActivity host to the invites tab, a
   * real contact opens a chat by uri, and an outer circle entry opens a chat with its first pin
   * and timestamp; a null entry is only logged and other kinds are ignored.
   */
  @Override
  public final void onItemClicked(final Object entry) {
    final IcebergEntry contactWrapper = (IcebergEntry) entry;

    BbmLog.logGestureEvent("Start Chat onItemClicked", ContactsFragment.class);
    if (contactWrapper == null) {
      BbmLog.logWarningMessage("ContactsFragment onItemClicked - contactWrapper is null");
    } else {
      if (contactWrapper.kind == EntryType.CONTACT) {
        final ContactProfile contact = contactWrapper.contact;
        if (TextUtils.equals(contact.uri, FIND_MORE_URI)) {
          final Activity fa = getActivity();
          if (fa instanceof MainActivity) {
            ((MainActivity) fa).selectTab(R.id.slide_menu_item_main_invites);
          }
        } else {
          final String contactUri = contact.uri;
          MainActivity.startChat(getActivity(), contactUri);
        }
      } else if (contactWrapper.kind == EntryType.PIN) {
        final ContactRecord group = contactWrapper.record;
        // An outer circle record without pins opens nothing.
        if (group.hasPins()) {
          MainActivity.startChat(getActivity(), group.pins.get(0), group.timestamp);
        }
      }
    }
  }

  /**
   * Returns true only when it shows the secondary menu, for a real contact or an outer circle
   * entry; the find more entry and other kinds return false so the caller can handle the press.
   */
  @Override
  public final boolean onItemLongClicked(final Object entry) {
    final IcebergEntry wrapper = (IcebergEntry) entry;
    BbmLog.logGestureEvent("onItemLongClick", ContactsFragment.class);
    final boolean handled;
    final Activity fa = getActivity();

    // Only real contacts and outer circle entries have a menu
    if (((wrapper.kind == EntryType.CONTACT) && !TextUtils.equals(wrapper.contact.uri, FIND_MORE_URI))
      || (wrapper.kind == EntryType.PIN)) {
      handled = true;

      // Dismiss the keyboard if it is showing
      if (fa.getWindow().getCurrentFocus() != null) {
        final InputMethodManager imm = (InputMethodManager) fa.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(fa.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        fa.getWindow().getCurrentFocus().clearFocus();
      }

      // contact menu items (modified as needed by the individual contact.)
      final MainActivity activity = (MainActivity) fa;
      // The host is cast to MainActivity above, and its single secondaryMenuFragment is refilled
      // on every long press for either kind.
      final SlideMenuFragment menu;
      if (wrapper.kind == EntryType.CONTACT) {
        menu = activity.secondaryMenuFragment;
        final ContactProfile contact = wrapper.contact;
        final SlidingMenuItemData bottomOption =
          new SlidingMenuItemData(R.drawable.ic_overflow_delete,
                                  activity.getString(R.string.contacts_dialog_delete_title,
                                                     MessageTextFormatter.displayName(contact)),
                                  null);
        final String displayName = MessageTextFormatter.displayName(contact);
        String statusText = MessageTextFormatter.statusLineFromContact(activity, contact);
        // An empty status line is turned into null so the header gets the same value as when there
        // is no status.
        if (statusText != null && statusText.isEmpty()) {
          statusText = null;
        }
        final SlidingMenuItemData header = new SlidingMenuItemData(null, displayName, statusText);
        // Options are added in a fixed order (view profile, invite to group, move, select more),
        // with delete placed as the separate bottom item.
        final List<SlidingMenuItemData> options = new ArrayList<>();
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_view_profile,
                                            activity.getString(R.string.contacts_view_bbm_profile),
                                            null));
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_invite_to_group,
                                            activity.getString(R.string.contacts_invite_to_group),
                                            null));
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_move_contact,
                                            activity.getString(R.string.contacts_move_contact),
                                            null));
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_select_more,
                                            activity.getString(R.string.contacts_select_more),
                                            null));
        menu.setMenuItems(options, header, bottomOption);
        // Listeners are replaced together with the items, because the same menu is reused for
        // outer circle entries with a different option set.
        menu.itemSelectedListener = new ContactsContextMenuListener(activity);
        menu.setBottomItemClickListener(new ContactsBottomItemClickListener(activity));
      } else {
        // Otherwise it is an outer circle entry.
        menu = activity.secondaryMenuFragment;
        final ContactRecord group = wrapper.record;
        final SlidingMenuItemData bottomOption =
          new SlidingMenuItemData(R.drawable.ic_overflow_delete,
                                  activity.getString(R.string.outer_circle_contact_menu_delete_and_block),
                                  null);
        final SlidingMenuItemData header = new SlidingMenuItemData(null, group.name, null);
        final List<SlidingMenuItemData> options = new ArrayList<>();
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_invite,
                                            activity.getString(R.string.outer_circle_contact_menu_add_as_contact),
                                            null));
        options.add(new SlidingMenuItemData(R.drawable.ic_overflow_invite_to_group,
                                            activity.getString(R.string.contacts_invite_to_group),
                                            null));
        // Outer circle entries get two options, add as contact and invite to group, plus a
        // delete-and-block bottom item handled by ContactsDeleteClickListener.
        menu.setMenuItems(options, header, bottomOption);
        menu.itemSelectedListener = new ContactsAddMenuListener(activity);
        menu.setBottomItemClickListener(new ContactsDeleteClickListener(activity));
      }

      activity.showSecondaryMenu();
    } else {
      handled = false;
    }
    return handled;
  }

  /**
   * Inflates the layout and stores what later callbacks need: context and preferences for onResume
   * and onPause, the layouts for updateContactArea, and the grid for the adapter and scroll
   * position.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
    final View view = inflater.inflate(R.layout.fragment_contacts, container, false);
    context = inflater.getContext();

    BbmLog.logLifecycle("onCreateView", ContactsFragment.class);

    this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

    unreadIcon = getResources().getDrawable(R.drawable.ic_item_message_unread);
    fileIcon = getResources().getDrawable(R.drawable.ic_item_message_file);
    broadcastUnreadIcon = getResources().getDrawable(R.drawable.ic_item_message_broadcast_unread);
    pingIcon = getResources().getDrawable(R.drawable.ic_item_message_ping);
    availableIcon = getResources().getDrawable(R.drawable.ic_item_message_available);
    busyTinyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
    busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);

    int dim = getResources().getDimensionPixelSize(R.dimen.contacts_grid_busy_icon_size);
    // busyIcon, a separate instance loaded from the same resource as busyTinyIcon, gets explicit
    // square bounds of the dimension size, since a Drawable draws within its bounds.
    busyIcon.setBounds(0, 0, dim, dim);

    emptyLayout = view.findViewById(R.id.contacts_empty_layout);
    nonEmptyLayout = view.findViewById(R.id.contacts_nonempty_layout);
    noContactsFoundLayout = view.findViewById(R.id.nocontactsfound_layout);

    rootLayout = view.findViewById(R.id.contacts_fragment_root);
    rootLayout.setOnTouchListener(touchListener);

    searchEditText = (SearchEditText) view.findViewById(R.id.searchContacts);
    searchEditText.setListener(this);

    contactsGrid = (StickyGridHeadersGridView) view.findViewById(R.id.contacts_grid);
    contactsGrid.setOnHeaderLongClickListener(new HeaderLongClickListener(this));
    // The touch listener is set on both the root and the grid, because touches the grid handles
    // are not passed on to the root's listener.
    contactsGrid.setOnTouchListener(touchListener);

    // Selection handling reports back to this fragment as its SelectionCallback and uses the
    // contacts_select_more menu; visibilityListener disables a main tab while selection mode is
    // on.
    selectionManager = new ListItemTouchHandler<>(this, R.menu.contacts_select_more, contactsGrid, visibilityListener);

    // One listener serves both the first-contact tip button and the no-search-results button.
    final View.OnClickListener inviteClickListener = new ShowInviteMenuClickListener(this);

    // Set button click listener if tip is displayed
    final Button inviteButton = (Button) view.findViewById(R.id.add_first_contact_button);
    inviteButton.setOnClickListener(inviteClickListener);

    // Listener for search no results invite button
    final Button inviteButton_noSearchResults = (Button) view.findViewById(R.id.no_contacts_found_button);
    inviteButton_noSearchResults.setOnClickListener(inviteClickListener);

    // Restores the position saved by onDetach; the adapter is attached later, in onResume.
    contactsGrid.setSelection(savedScrollPosition);

    return view;
  }

  /**
   * Restarts the refresh work and makes sure the adapter matches the stored layout style.
   */
  @Override
  public void onResume() {
    super.onResume();
    BbmLog.logLifecycle("onResume", ContactsFragment.class);

    Alaska.getEventTracker().startFragmentTimer(AnalyticsAttribute.TimeInContactsTab);

    // outerCircleTask is invalidated and the refresh task started on each resume; onPause stops
    // the refresh task again.
    outerCircleTask.invalidate();
    refreshTask.start();

    // get the current UI style
    final boolean isGrid = preferences.getBoolean("contacts_layout_grid", true);

    // rebuild the adapter when there is none or the layout style changed
    if ((adapter == null) || (isGrid != gridLayout)) {
      // The style comes from the default shared preferences, where a missing key means grid.
      // Example: switching from grid to list makes isGrid false while gridLayout is still true, so
      // the old adapter is stopped and a ContactListAdapter is built.
      gridLayout = isGrid;
      if (adapter != null) {
        adapter.stop();
        adapter = null;
      }

      if (adapter == null) {
        if (gridLayout) {
          adapter = new ContactGridAdapter(this, context, contactsList, AppExecutor.getInstance());
        } else {
          adapter = new ContactListAdapter(this, context, contactsList, AppExecutor.getInstance());
        }
      }

      adapter.setPlaceholderCount(3);

      // Three placeholder cells are set in both styles, but only the grid gets a placeholder view
      // factory and shows them straight away; the list style reuses the same grid view with one
      // column and no spacing.
      if (isGrid) {
        adapter.setPlaceholderViewFactory(scrollListener);
        adapter.showPlaceholders();
        adapter.refresh();

        // Setup the grid layout.
        contactsGrid.setNumColumns(getResources().getInteger(R.integer.contacts_grid_column_count));
        contactsGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        contactsGrid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing));
        contactsGrid.setStackFromBottom(false);
        contactsGrid.setScrollingCacheEnabled(false);
      } else {
        // single column list layout
        contactsGrid.setNumColumns(1);
        contactsGrid.setHorizontalSpacing(0);
        contactsGrid.setVerticalSpacing(0);
      }

      // register/update the adapter
      contactsGrid.setAdapter(adapter);
    }

    // The monitor is started on every resume, both for a rebuilt adapter and for one stopped by
    // onPause.
    if (adapter != null) {
      adapter.monitor.start();
    }

    // The tip flag is read from Alaska.getPreferences(), not from the default preferences used for
    // the layout style; the tip is offered while that flag is false.
    if (isAdded() && !isDetached()
      && !Alaska.getPreferences().getBoolean("has_shown_outer_circle_contacts_tab_tip", false)) {
      ViewUtils.maybeShowContactsTabTip(getActivity(), getActivity().getWindow().getDecorView());
    }
  }

  /**
   * Stops the adapter, hides the keyboard from the search box, stops the refresh task and
   * pauseTask, then stops the tab timer before super.onPause().
   */
  @Override
  public void onPause() {
    BbmLog.logLifecycle("onPause", ContactsFragment.class);

    if (adapter != null) {
      adapter.stop();
    }

    final InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

    refreshTask.stop();
    pauseTask.stop();

    Alaska.getEventTracker().stopFragmentTimer(AnalyticsAttribute.TimeInContactsTab);

    super.onPause();
  }

  /**
   * Pattern.quote makes the search text literal, so typing a.b matches only that text and not axb;
   * the no-results layout then replaces the grid when contactsList.size() is 0.
   */
  @Override
  public final void onQueryChanged(final String filter) {
    final String escaped_filter = Pattern.quote(filter);
    filterSource.setFilter(escaped_filter);
    if (contactsList.size() == 0) {
      noContactsFoundLayout.setVisibility(View.VISIBLE);
      contactsGrid.setVisibility(View.GONE);
    } else {
      noContactsFoundLayout.setVisibility(View.GONE);
      contactsGrid.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns false for menu items other than delete and move so the caller can handle them.
   */
  @Override
  public final boolean onMenuItemClicked(final MenuItem item) {
    boolean handled = true;
    final int itemId = item.getItemId();
    if (itemId == R.id.contextual_delete) {
      final List<IcebergEntry> selection = selectionManager.getSelection();
      if (!selection.isEmpty()) {
        // confirmDelete copies the entries it keeps into its own list, so the dialog works from
        // that list after selection mode is left.
        confirmDelete(selection);
        selectionManager.exitSelectionMode();
      }
    } else if (itemId == R.id.contextual_move_contact) {
      openCategorySelection();
    } else {
      handled = false;
    }

    return handled;
  }

  /**
   * Selection mode is left even when no contact uris are selected and no activity starts.
   */
  public final void openCategorySelection() {
    final ArrayList<String> uriList = getSelectedContactUris();
    if (uriList.size() > 0) {
      final Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
      intent.putStringArrayListExtra("user_uri_list", uriList);
      startActivity(intent);
    }
    selectionManager.exitSelectionMode();
  }

  /**
   * Returns the first pin of each selected outer circle entry that has pins; contacts and entries
   * without pins are skipped.
   */
  public final ArrayList<String> getSelectedOuterCircleUris() {
    final ArrayList<String> outerCircleIds = new ArrayList<>();
    final List<IcebergEntry> selection = selectionManager.getSelection();
    for (final IcebergEntry entry : selection) {
      if (entry.kind == EntryType.PIN) {
        final ContactRecord record = entry.record;
        if (record.hasPins()) {
          outerCircleIds.add(record.pins.get(0));
        }
      }
    }

    return outerCircleIds;
  }

  /**
   * Collects the uris of selected contact entries, skipping null or empty ones; outer circle
   * entries are left out.
   */
  public final ArrayList<String> getSelectedContactUris() {
    final ArrayList<String> uris = new ArrayList<>();
    final List<IcebergEntry> all = selectionManager.getSelection();
    for (final IcebergEntry entry : all) {
      if (entry.kind == EntryType.CONTACT) {
        final String uri = entry.contact.uri;
        if (!TextUtils.isEmpty(uri)) {
          uris.add(uri);
        }
      }
    }
    return uris;
  }

  /**
   * Opens contact selection for moving contacts into category; a null category does nothing, and
   * otherwise excluded must be non-null since it is iterated. The result returns to the activity's
   * onActivityResult with request code 5.
   */
  public static void startMoveContactsActivity(final Activity activity, final NamedEntry category,
                                               final List<UserReference> excluded) {
    if (category != null) {
      final ArrayList<String> excludedUris = new ArrayList<>();

      // build list of excluded contacts
      for (final UserReference user : excluded) {
        final String uri = user.userUri;
        if (!TextUtils.isEmpty(uri)) {
          excludedUris.add(uri);
        }
      }
      final Intent intent = new Intent(activity, SelectContactActivity.class);

      // The excluded-contacts extra is only set when at least one uri was found.
      if (excludedUris.size() > 0) {
        intent.putStringArrayListExtra("com.IXTENO.excludedcontacts", excludedUris);
      }
      intent.putExtra("com.IXTENO.selectedcategoryid", category.id);
      intent.putExtra("com.IXTENO.additionalmessage",
                      activity.getResources().getString(R.string.select_contacts_to_move,
                                                        MessageTextFormatter.displayName(category)));
      intent.putExtra("com.IXTENO.showphonecontacts", false);
      intent.putExtra("com.IXTENO.selectall", false);
      activity.startActivityForResult(intent, 5);
    }
  }

  /**
   * Keeps only deletable entries, records the delete counts for showDeleteNotification, and shows
   * a confirm dialog whose delete button passes the kept list to DeleteContactClickListener.
   */
  public final void confirmDelete(final List<IcebergEntry> selection) {
    final List<IcebergEntry> contactsToDelete = new ArrayList<>();

    for (final IcebergEntry wrapper : selection) {
      if (((wrapper.kind == EntryType.CONTACT) && (wrapper.contact.uri != FIND_MORE_URI))
        || (wrapper.kind == EntryType.PIN)) {
        contactsToDelete.add(wrapper);
      }
    }

    if (contactsToDelete.size() > 0) {
      InfoCheckboxesDialog dialog = new InfoCheckboxesDialog(getActivity());

      int count = contactsToDelete.size();
      // Counts are set when the dialog is shown, before the user confirms.
      pendingDeleteCount = count;
      deletedCount = 0;

      String title;
      String text;
      // Example: two entries use the multi title with the count 2; one contact uses its display
      // name; one outer circle entry uses its record name with delete-and-block wording.
      if (count > 1) {
        title = String.format(getString(R.string.contacts_dialog_delete_multi_title), count);
        text = getString(R.string.contacts_dialog_delete_multi_block_info);
      } else {
        IcebergEntry entry = contactsToDelete.get(0);
        if (entry.kind == EntryType.CONTACT) {
          String name = MessageTextFormatter.displayName(entry.contact);
          title = String.format(getString(R.string.contacts_dialog_delete_title), name);
          text = String.format(getString(R.string.contacts_dialog_delete_block_info), name);
        } else {
          // assume outer circle group
          String name = entry.record.name;
          title = String.format(getString(R.string.contacts_dialog_delete_and_block_title), name);
          text = String.format(getString(R.string.contacts_dialog_delete_and_block_info), name);
        }
      }

      dialog.setTitleText(title);

      // The block checkbox label is set for several entries or for a single contact; a single
      // outer circle entry gets null.
      if (count > 1 || contactsToDelete.get(0).kind == EntryType.CONTACT) {
        dialog.setFirstCheckboxLabel(R.string.contacts_dialog_delete_block_label);
      } else {
        dialog.setFirstCheckboxLabel(null);
      }

      dialog.setFirstLine(text);
      dialog.setRightTextRes(R.string.delete);

      dialog.setRightClickListener(new DeleteContactClickListener(this, contactsToDelete, dialog));
      // dismissListener is created once in the constructor and shared by every delete dialog.
      dialog.setOnDismissListener(dismissListener);

      dialog.show();
    }
  }

  /**
   * Stores the scroll position in the static field for the next view and leaves selection mode; it
   * relies on contactsGrid and selectionManager from onCreateView.
   */
  @Override
  public void onDetach() {
    BbmLog.logLifecycle("onDetatch", ContactsFragment.class);
    savedScrollPosition = contactsGrid.getFirstVisiblePosition();
    selectionManager.exitSelectionMode();
    super.onDetach();
  }
}

/*
 * Lets the user pick contacts from the thread list, with the behaviour set by intent extras:
 * single or multiple selection, excluded contacts and pins, a category id, how protected contacts
 * are shown, group or channel invite mode, an optional select-all footer and an optional extra
 * message. The thread list is wrapped in a filterable list (contactList), which feeds
 * contactsSource and then SelectContactAdapter. Selection lives in two sets: uris for contact
 * entries and keys for every other entry kind. The header title, the Done button and the
 * select-all action are driven from the sizes of those sets. Touch, search, click and footer
 * events are handled by listener objects that hold this activity, and contactsObserver runs only
 * between onResume and onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.ViewUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectContactActivity extends BaseActivity
{

    /**
     * The search box's original paddings, captured in onCreate so setSearchCancelPadding can put
     * them back.
     */
    int paddingTop;
    int paddingLeft;
    int paddingRight;
    int paddingBottom;
    boolean flagged;
    TextFilteredList<IcebergEntry> contactList;
    SelectContactAdapter adapter;
    boolean onlyOne;
    /**
     * Filled from the excludedpins and excludedcontacts extras; both sets are empty, never null,
     * once onCreate has run.
     */
    Set<String> excludedPins; Set<String> excludedContacts;
    HeaderButtonActionBar headerActionBar;
    final BbmdsModel dataStore = Alaska.getMessageModel();

    private boolean showPhoneContacts = true;
    FooterActionBar footerActionBar;
    
    private DerivedList<IcebergEntry> contactsSource;

    Drawable protectedDrawable;
    Drawable protectedBadge;
    
    boolean showIfProtected;
    boolean searchActive;
    boolean showIfBusy;
    boolean selectionEnabled;

    EditText searchBox;

    Drawable protectedDrawableWhite;
    Drawable protectedBadgeWhite;
    
    /**
     * Set to -1 when the intent carries no selectedcategoryid extra.
     */
    long selectedCategoryId;
    Button searchCancelButton;
    int showProtectedContacts;
    
    private final View.OnTouchListener touchListener = new HideKeyboardTouchListener(this);
    private final AdapterView.OnItemClickListener itemClickListener  = new SelectContactItemClickListener(this);
    private final PanelCallbacks footerListener;
    private ListView contactsList;
    private final ObservableMonitor contactsObserver;
    /**
     * Holds uris of selected CONTACT entries, while selectedPins holds keys of every other entry
     * kind; their combined size is the selection count shown in the header.
     */
    HashSet<String> selectedUris;
    HashSet<String> selectedPins;
    boolean isGroupInvite;
    boolean isChannelInvite;
    /**
     * Observable copies of the showfindmore and onlyone extras, both false until onCreate sets
     * them.
     */
    ObservableValue<Boolean> showFindMoreState;
    Bundle passthroughBundle;

    LinearLayout searchCancelMark;
    String adIdToShare;
    Drawable busyDrawable;
    ObservableValue<Boolean> onlyOneState;

    /**
     * Clears the channel-invite flag and always returns false.
     */
    static boolean clearChannelInvite(final SelectContactActivity activity)
    {
        activity.isChannelInvite = false;
        return false;
    }

    // Leaves room on the right of the search box for the cancel button while it is shown.
    static void setSearchCancelPadding(final SelectContactActivity activity, final boolean showCancel)
    {
        if (showCancel)
        {
            // The cancel button sits over the right edge, so 33dp of right padding keeps typed
            // text out from under it while the other three sides keep their original values.
            activity.searchBox.setPadding(activity.paddingLeft, activity.paddingTop, ToastUtil.dpToPx(activity.getApplication(), 33), activity.paddingBottom);
        }
        else
        {
            // Puts back the right padding captured in onCreate, so this must not run before those
            // fields are set.
            activity.searchBox.setPadding(activity.paddingLeft, activity.paddingTop, activity.paddingRight, activity.paddingBottom);
        }
    }

    static void selectAll(final SelectContactActivity activity)
    {
        if (activity.isGroupInvite)
        {
            // Free slots are max minus current members, with both defaulting to 0 when absent;
            // with max 10 and 7 members, 3 slots are free, so a list of 5 shows the toast and
            // leaves the selection unchanged.
            final int freeSlots = activity.getIntent().getIntExtra("group_max_member_count", 0) - activity.getIntent().getIntExtra("group_member_count", 0);
            if (freeSlots < activity.contactList.size())
            {
                ToastUtil.showToast(activity, activity.getString(R.string.group_max_members));
                return;
            }
        }

        // The selection is rebuilt from scratch, so earlier picks that are no longer listed are
        // dropped.
        activity.selectedUris.clear();
        activity.selectedPins.clear();
        // Starts true and is ANDed once per contact entry, so it stays true when no contacts are
        // listed; the selectedUris size check below covers that case.
        boolean allProtected = true;
        for (int index = 0; index < activity.contactList.getValues().size(); index++)
        {
            final IcebergEntry entry = activity.contactList.getValues().get(index);
            if (entry.kind == EntryType.CONTACT)
            {
                allProtected &= ProtectionUtils.isProtectionEnabled(entry.contact);
                activity.selectedUris.add(entry.contact.uri);
            }
            else
            {
                activity.selectedPins.add(entry.getKey());
            }
        }

        final int numberSelected = activity.selectedUris.size() + activity.selectedPins.size();
        // With showIfProtected set and every selected contact protected, Done is disabled and the
        // protected title is shown; for 3 protected contacts the title is formatted with 3.
        if (activity.showIfProtected && activity.selectedUris.size() > 0 && allProtected)
        {
            activity.headerActionBar.setPositiveButtonEnabled(false);
            activity.headerActionBar.setTitle(MessageFormat.format(activity.getResources().getString(R.string.select_contact_activity_protected_title), Integer.valueOf(numberSelected)));
        }
        else
        {
            activity.headerActionBar.setPositiveButtonEnabled(numberSelected > 0);
            activity.headerActionBar.setTitle(MessageFormat.format(activity.getResources().getString(R.string.select_contact_activity_title), Integer.valueOf(numberSelected)));
        }
        // Everything listed is now selected, so the select-all action at slot 0 is turned off.
        activity.footerActionBar.setActionEnabled(0, false);
        // Redraws the rows so they show the new selection.
        activity.adapter.notifyDataSetChanged();
    }

    static boolean clearGroupInvite(final SelectContactActivity activity)
    {
        activity.isGroupInvite = false;
        // Always returns false, like clearChannelInvite.
        return false;
    }

    public SelectContactActivity()
    {
        // The sets and observable values are created here so listeners built in this constructor
        // never see them null.
        selectedUris = new HashSet<String>();
        selectedPins = new HashSet<String>();

        showFindMoreState = new ObservableValue<Boolean>(false);
        onlyOneState = new ObservableValue<Boolean>(false);

        footerListener = new SelectContactActionHandler(this);
        // The refresh task is created once here and started and stopped with the resume and pause
        // lifecycle.
        this.contactsObserver = new SelectContactRefreshTask(this);

        addCallback(new BottomUpTransition());
        addCallback(new VolumeStreamActivityListener());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_contact);
        getWindow().setBackgroundDrawable(null);
        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_select_all, R.string.select_all), 0);

        this.footerActionBar.setBackActionAndOverflowEnabled(false);

        this.footerActionBar.setFooterActionBarListener(footerListener);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // The passthrough bundle is read only when the intent has extras; otherwise it stays
            // null.
            this.passthroughBundle = bundle.getBundle("com.IXTENO.selectcontact.bundle.passthrough");
        }

        showIfBusy = getIntent().getBooleanExtra("com.IXTENO.showifbusy", false);

        showPhoneContacts = getIntent().getBooleanExtra("com.IXTENO.showphonecontacts", true);

        showFindMoreState.set(getIntent().getBooleanExtra("com.IXTENO.showfindmore", false));
        adIdToShare = getIntent().getStringExtra("com.IXTENO.adidtoshare");

        busyDrawable = getResources().getDrawable(R.drawable.ic_busy_tiny);

        searchActive = false;

        showProtectedContacts = this.getIntent().getIntExtra("com.IXTENO.showprotectedcontacts", 0);
        showIfProtected = this.getIntent().getBooleanExtra("com.IXTENO.showifprotected", false);
        protectedDrawable = getResources().getDrawable(R.drawable.ic_protected);
        protectedBadge = ProtectionUtils.getCombinedStatusIcon(false, this);
        protectedDrawableWhite = getResources().getDrawable(R.drawable.ic_protected_white);
        protectedBadgeWhite = ProtectionUtils.getCombinedStatusIcon(true, this);
        if (showProtectedContacts == 2)
        {
            TextView protectedLabel = (TextView) findViewById(R.id.protected_contacts_only);
            protectedLabel.setVisibility(View.VISIBLE);
        }

        // -1 means no category extra was given.
        this.selectedCategoryId = getIntent().getLongExtra("com.IXTENO.selectedcategoryid", -1);

        this.onlyOne = getIntent().getBooleanExtra("com.IXTENO.onlyone", false);
        this.onlyOneState.set(onlyOne);
        this.excludedContacts = new HashSet<String>();
        ArrayList<String> excludes = getIntent().getStringArrayListExtra("com.IXTENO.excludedcontacts");
        if (excludes != null)
            this.excludedContacts.addAll(excludes);
        this.excludedPins = new HashSet<String>();
        excludes = getIntent().getStringArrayListExtra("com.IXTENO.excludedpins");
        if (excludes != null)
            this.excludedPins.addAll(excludes);
        
        // Group invite is checked first, so an intent with both flags is treated as a group invite
        // and the channel section stays hidden.
        if (getIntent().getBooleanExtra("group_invite", false))
        {
            this.isGroupInvite = true;
        }
        else if (getIntent().getBooleanExtra("channel_invite", false)) 
        {
            this.isChannelInvite = true;
            
            // Only channel invites show the invite message field, filled from the invite_message
            // extra and capped at 250 characters.
            findViewById(R.id.invite_message_section).setVisibility(View.VISIBLE);
            EditText inviteMessage = (EditText)findViewById(R.id.invite_message);
            inviteMessage.setText(getIntent().getStringExtra("invite_message"));
            EditTextLimiter.setMaxLength(inviteMessage, 250);
        }

        // The select-all footer appears only when the selectall extra is true.
        if (!getIntent().getBooleanExtra("com.IXTENO.selectall", false))
        {
            this.footerActionBar.setVisibility(View.GONE);
            // hide shadow above action bar
            ((ImageView) findViewById(R.id.drop_shadow)).setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("com.IXTENO.additionalmessage"))
        {
            ((TextView) findViewById(R.id.additional_message)).setText(getIntent().getStringExtra("com.IXTENO.additionalmessage"));
        }
        else
        {
            // With no extra message, the second divider is anchored below the search container, so
            // hiding the message and the first divider leaves no gap.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.greyDividingLine2).getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.search_container);

            findViewById(R.id.additional_message).setVisibility(View.GONE);
            findViewById(R.id.greyDividingLine1).setVisibility(View.GONE);
        }

        this.contactsList = ((ListView) findViewById(R.id.contactslist));

        this.contactsList.setOnItemClickListener(this.itemClickListener);

        // Same touch listener on the root and on the list view.
        findViewById(R.id.select_contact_root).setOnTouchListener(this.touchListener);
        this.contactsList.setOnTouchListener(this.touchListener);

        searchBox = (EditText) findViewById(R.id.search_contacts);
        searchCancelButton = (Button) findViewById(R.id.search_contacts_cancel);
        searchCancelMark = (LinearLayout) findViewById(R.id.search_contacts_cancel_mark);

        // Captured before the search listeners are attached, so setSearchCancelPadding always has
        // the original values to restore.
        paddingTop = searchBox.getPaddingTop();
        paddingLeft = searchBox.getPaddingLeft();
        paddingRight = searchBox.getPaddingRight();
        paddingBottom = searchBox.getPaddingBottom();

        searchBox.addTextChangedListener(new SelectContactSearchWatcher(this));

        searchBox.setOnFocusChangeListener(new SelectContactSearchFocusListener(this));

        searchBox.setOnEditorActionListener(new SelectContactEditorActionListener(this));

        searchCancelButton.setOnClickListener(new SelectContactSearchCancelListener(this));
        searchCancelMark.setOnClickListener(new SelectContactSearchCancelMarkListener(this));

        // This local shadows the field until it is assigned after the buttons are configured.
        final HeaderButtonActionBar headerActionBar;
        final ActionBar actionBar = getActionBar();
        final Resources res = getResources();
        final String cancelText = res.getString((R.string.cancel_narrowbutton));
        // Single selection gets only a cancel button; multiple selection adds Done, which starts
        // disabled until something is selected.
        if (this.onlyOne)
        {
            headerActionBar = new HeaderButtonActionBar(this, this.getTitle().toString(), cancelText);
        }
        else
        {
            // The canceltextoverride extra changes the cancel label only in multi-select mode.
            final String negativeText = getIntent().hasExtra("com.IXTENO.canceltextoverride") ? getIntent().getStringExtra("com.IXTENO.canceltextoverride") : cancelText;
            headerActionBar = new HeaderButtonActionBar(this, this.getTitle().toString(), negativeText, res.getString(R.string.done));
            headerActionBar.setPositiveButtonEnabled(false);
            headerActionBar.setPositiveButtonOnClickListener(new ConfirmSelectionClickListener(this));
        }
        headerActionBar.setNegativeButtonOnClickListener(new SelectContactNegativeClickListener(this));

        this.headerActionBar = headerActionBar;

        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The thread list, with or without phone contacts as the extra chose, is wrapped so it can
        // be filtered; select-all and the select-all enable check read contactList, while the
        // empty-state check reads contactsSource.
        contactList = new ContactAdapterData(this, dataStore.getThreadList(showPhoneContacts));

        this.contactsSource = new ContactsSource(this);

        this.adapter = new SelectContactAdapter(this, contactsSource);

        this.contactsList.setAdapter(this.adapter);
    }

    public final void filterContacts(String filter)
    {
        // After a new filter is set, the empty state and the select-all action are re-evaluated
        // right away.
        contactList.setFilter(filter);

        updateEmptyState();
    }

    final void updateEmptyState()
    {
        // The list and the empty message are shown one at a time, chosen by whether contactsSource
        // has any values.
        if(contactsSource.getValues().size() > 0)
        {
            this.contactsList.setVisibility(View.VISIBLE);
            findViewById(R.id.no_contacts_message).setVisibility(View.GONE);
            final int numberSelected = this.selectedUris.size() + this.selectedPins.size();
            // Select-all stays enabled only while fewer entries are selected than listed: with 5
            // listed, 4 selected leaves it on and 5 turns it off.
            this.footerActionBar.setActionEnabled(0, (numberSelected < this.contactList.getValues().size()));
        }
        else
        {
            findViewById(R.id.no_contacts_message).setVisibility(View.VISIBLE);
            this.contactsList.setVisibility(View.GONE);
            this.footerActionBar.setActionEnabled(0, false);
        }
    }

    @Override
    protected void onPause()
    {
        // Stopped before super.onPause and started after super.onResume, so the observer runs only
        // while the activity is in the foreground.
        this.contactsObserver.stop();

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        this.contactsObserver.start();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        final SharedPreferences prefs = Alaska.getPreferences();
        // The tip is offered only while this preference is false; this method never sets the flag
        // itself.
        if (!prefs.getBoolean("has_shown_outer_circle_contacts_tab_tip", false))
        {
            ViewUtils.maybeShowContactsTabTip(this, getWindow().getDecorView());
        }
    }
}

/*
 * Builds a form that adds one item to the list given by the "listUri" intent extra, and finishes
 * at once if that extra is missing or empty. onCreate binds the views, fills the priority spinner,
 * then populateSpinners fills the category choices from existing items and the assignee choices
 * from group members and earlier free-text assignees, and finally builds the header. saveItem maps
 * the selections held in each adapter's selectedPosition to a createListItem request. dataWatcher
 * runs only between onResume and onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.ItemPriority;
import com.IXTENO.group.ItemStatus;
import com.IXTENO.group.Task;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.DateRangeCallback;
import com.IXTENO.ui.DateTimePickerView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.InlineImageEditText;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewListItemActivity extends BaseGroupConversationActivity {
    /**
     * Maps a member URI to its display name, filled in populateSpinners. saveItem searches it in
     * reverse to turn a chosen name back into a contact key. If two members share a name,
     * whichever comes first in the HashMap's unordered iteration is used.
     */
    protected final HashMap<String, String> assigneeNames = new HashMap<String, String>();
    /**
     * One touch listener is shared by all three spinners.
     */
    protected final View.OnTouchListener spinnerTouchListener = new ItemTouchListener(
            this);
    protected String listUri;
    protected InlineImageEditText itemTitleField;

    protected Spinner categorySpinner;
    protected Spinner assignToSpinner;
    protected Switch dueSwitch;
    protected DateTimePickerView dueDatePicker;
    protected Spinner prioritySpinner;
    protected com.IXTENO.group.GroupsModel chatService;

    protected com.IXTENO.ui.SpinnerAdapter categoryAdapter;
    protected com.IXTENO.ui.SpinnerAdapter assignToAdapter;
    protected com.IXTENO.ui.SpinnerAdapter priorityAdapter;
    protected HeaderButtonActionBar headerActionBar;
    /**
     * Sent as-is with withDueDate; it is 0 unless a listener sets it.
     */
    protected long dueTimestamp;
    private FooterActionBar footerActionBar;
    private ImageView dropShadow;
    private final TextWatcher titleWatcher = new ItemNameTextWatcher(
            this);

    private final CompoundButton.OnCheckedChangeListener dueCheckedListener = new ItemCheckedChangeListener(
            this);

    private final DateRangeCallback dueDateChangeListener = new ItemDateListener(
            this);

    private final ObservableMonitor dataWatcher = new ItemRefreshSubscription(
            this);

    // Saving is only possible once the item has a title
    static void updateSaveEnabled(NewListItemActivity activity) {
        if (activity.headerActionBar != null) {
            activity.headerActionBar.setPositiveButtonEnabled(activity.itemTitleField.length() > 0);
        }
    }

    public NewListItemActivity() {
        this.addCallback(new BottomUpTransition());
    }

    protected void onResume() {
        super.onResume();
        this.dataWatcher.start();
    }

    protected void onPause() {
        // The watcher is stopped before super.onPause, mirroring onResume, where it starts after
        // super.onResume.
        dataWatcher.stop();
        super.onPause();
    }

    /**
     * Footer bar and drop shadow are always shown or hidden together; onCreate hides both.
     */
    protected final void setEditorVisible(boolean visible) {
        this.footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listUri = getIntent().getStringExtra("listUri");
        // Setup runs only when finishIfFalse returns false, that is, when a non-empty list URI was
        // given.
        if (!ToastUtil.finishIfFalse(this, (listUri != null) && !listUri.isEmpty(), "No List URI specified in Intent")) {
            setContentView(R.layout.activity_edit_list_item);
            menuSwipeEnabled = false;
            footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
            dropShadow = (ImageView) findViewById(R.id.drop_shadow);
            setEditorVisible(false);
            chatService = Alaska.getContactModel();
            categoryAdapter = new com.IXTENO.ui.SpinnerAdapter(this, this.getString(R.string.group_add_list_item_category));
            assignToAdapter = new com.IXTENO.ui.SpinnerAdapter(this, this.getString(R.string.group_add_list_item_assign_to));
            priorityAdapter = new com.IXTENO.ui.SpinnerAdapter(this, this.getString(R.string.group_add_list_item_priority));
            this.bindViews();
            final ArrayList<String> items = new ArrayList<>();
            // saveItem maps the position back with PriorityLevel.values()[position], so the order
            // of these three labels must match the enum's declaration order.
            items.add(this.getString(PriorityLevel.LOW.labelRes));
            items.add(this.getString(PriorityLevel.NORMAL.labelRes));
            items.add(this.getString(PriorityLevel.HIGH.labelRes));
            this.priorityAdapter.replaceItems(items);
            // Normal is the default priority.
            this.priorityAdapter.selectedPosition = PriorityLevel.NORMAL.ordinal();
            this.prioritySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this.priorityAdapter, null));
            this.prioritySpinner.setAdapter(this.priorityAdapter);
            this.prioritySpinner.setSelection(this.priorityAdapter.selectedPosition);
            this.populateSpinners();
            this.setupHeader();
        }
    }

    protected void bindViews() {
        (this.itemTitleField = (InlineImageEditText)this.findViewById(R.id.list_item_title)).addTextChangedListener(this.titleWatcher);
        com.IXTENO.ui.EditTextLimiter.setMaxLength(this.itemTitleField, 512);
        this.categorySpinner = (Spinner) this.findViewById(R.id.list_item_category_spinner);
        this.categorySpinner.setOnTouchListener(this.spinnerTouchListener);
        this.assignToSpinner = (Spinner)this.findViewById(R.id.list_item_assign_to_spinner);
        this.assignToSpinner.setOnTouchListener(this.spinnerTouchListener);
        (this.dueSwitch = (Switch)this.findViewById(R.id.list_item_due_switch)).setOnCheckedChangeListener(this.dueCheckedListener);
        (this.dueDatePicker = (DateTimePickerView)this.findViewById(R.id.list_item_due_date)).setOnDateTimePickerViewChangeListener(this.dueDateChangeListener);
        this.prioritySpinner = (Spinner)this.findViewById(R.id.list_item_priority_spinner);
        this.prioritySpinner.setOnTouchListener(this.spinnerTouchListener);
    }

    protected void setupHeader() {
        (this.headerActionBar = new HeaderButtonActionBar(this, this.getResources()
                .getString(R.string.group_add_list_item_button), this.getResources()
                .getString(R.string.cancel_narrowbutton), this
                .getResources().getString(R.string.add))).setPositiveButtonEnabled(false);
        this.headerActionBar.setNegativeButtonOnClickListener(new NewItemCancelListener(
                this));

        this.headerActionBar.setPositiveButtonOnClickListener(new NewItemConfirmListener(
                this));

        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(this.headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    protected final void saveItem(final String s) {
        // The trimmed title is what gets sent; the caller's s is passed as the first argument of
        // createListItem.
        final String trim = this.itemTitleField.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            final PriorityLevel priorityLevel = PriorityLevel.values()[this.priorityAdapter.selectedPosition];
            final String item = this.assignToAdapter.getItem(this.assignToAdapter.selectedPosition);
            String item2 = this.categoryAdapter.getItem(this.categoryAdapter.selectedPosition);
            String s2 = null;
            // The "None" category label is sent as an empty category. The "New category" entry is
            // not special-cased and would be sent as text.
            if (TextUtils.equals(item2, this.getString(CategorySpinnerOption.NONE.stringResId))) {
                item2 = s2;
            }
            // Three cases: "Not assigned" sends no assignee, a member's display name sends that
            // member's URI key, and any other text is sent as a free-text assignee.
            if (!TextUtils.equals(item, this.getString(ListSpinnerOption.NOT_ASSIGNED.stringResId))) {
                if (this.assigneeNames.containsValue(item)) {
                    String key = null;
                    final Iterator<String> iterator = this.assigneeNames.keySet().iterator();
                    while (iterator.hasNext()) {
                        s2 = iterator.next();
                        if (TextUtils.equals(item, this.assigneeNames.get(s2))) {
                            key = s2;
                            break;
                        }
                    }
                    ((GroupStoreBase) this.chatService).send(GroupStore.createListItem(s, trim, ItemPriority.fromString(priorityLevel.label), ItemStatus.Pending).withAssignedToContact(key).withDueDate(this.dueTimestamp).withCategory((item2 == null) ? "" : item2));
                } else {
                    ((GroupStoreBase) this.chatService).send(GroupStore.createListItem(s, trim, ItemPriority.fromString(priorityLevel.label), ItemStatus.Pending).withAssignedToString(item).withDueDate(this.dueTimestamp).withCategory((item2 == null) ? "" : item2));
                }
            } else {
                ((GroupStoreBase) this.chatService).send(GroupStore.createListItem(s, trim, ItemPriority.fromString(priorityLevel.label), ItemStatus.Pending).withDueDate(this.dueTimestamp).withCategory((item2 == null) ? "" : item2));
            }
            // The screen closes only after a request was sent. An empty trimmed title instead
            // writes "" back to the field and stays open.
            this.finish();
        } else {
            this.itemTitleField.setText(trim);
        }
    }

    protected void populateSpinners() {
        // Example: existing categories "Home", "", "Work", "Home" give [New category, None, Home,
        // Work]. Empty and duplicate categories are dropped, and the first occurrence order is
        // kept.
        final LoadableList<Task> tasks = this.chatService.observeListItems(this.listUri);
        final ArrayList<Integer> selected = new ArrayList<Integer>();
        // [0, 1] are the positions of the two option entries inserted at the front, which
        // reorderPinned receives along with the items.
        selected.add(Integer.valueOf(0));
        selected.add(Integer.valueOf(1));
        final ArrayList<String> items = new ArrayList<>();
        for (int n = 0; tasks.size() > n; ++n) {
            final String category = tasks.get(n).category;
            if (!TextUtils.isEmpty(category) && !items.contains(category)) {
                items.add(category);
            }
        }
        items.add(0, this.getString(CategorySpinnerOption.NEW_CATEGORY.stringResId));
        items.add(1, this.getString(CategorySpinnerOption.NONE.stringResId));
        this.categoryAdapter.reorderPinned(items, selected);
        this.categoryAdapter.selectItem(this.getString(CategorySpinnerOption.NONE.stringResId));
        this.categorySpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this.categoryAdapter, new ItemCategorySpinnerCallback(this)));
        this.categorySpinner.setAdapter(this.categoryAdapter);
        this.categorySpinner.setSelection(this.categoryAdapter.selectedPosition);
        final ArrayList<String> items2 = new ArrayList<String>();
        final LoadableList<GroupMember> members = this.chatService.observeMembers(this.groupUri);
        for (int n2 = 0; members.size() > n2; ++n2) {
            final GroupMember groupMember = members.get(n2);
            final Contact contact = this.chatService.getGroupContact(groupMember.uri);
            // Members whose syncState is NO are left out of both the spinner and assigneeNames;
            // every other state is included.
            if (groupMember.syncState != TriState.NO) {
                this.assigneeNames.put(groupMember.uri, contact.displayName);
                items2.add(contact.displayName);
            }
        }
        for (int n3 = 0; tasks.size() > n3; ++n3) {
            final Task task = tasks.get(n3);
            // Free-text assignees from existing items are added unless already present. A
            // free-text name equal to a member's display name therefore appears once, and saveItem
            // resolves it to that member.
            if (!TextUtils.isEmpty(task.assignedToString) && !items2.contains(task.assignedToString)) {
                items2.add(task.assignedToString);
            }
        }
        items2.add(0, this.getString(ListSpinnerOption.ADD_NEW.stringResId));
        items2.add(1, this.getString(ListSpinnerOption.NOT_ASSIGNED.stringResId));
        this.assignToAdapter.reorderPinned(items2, selected);
        // "Not assigned" is the default, so an untouched spinner sends no assignee.
        this.assignToAdapter.selectItem(this.getString(ListSpinnerOption.NOT_ASSIGNED.stringResId));
        this.assignToSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this.assignToAdapter, new AssignToSpinnerCallback(this)));
        this.assignToSpinner.setAdapter(this.assignToAdapter);
        this.assignToSpinner.setSelection(this.assignToAdapter.selectedPosition);
        this.itemTitleField.requestFocus();
    }

    /**
     * Integer division drops the remainder, so 1999 ms becomes 1 second and negative values round
     * toward zero.
     */
    protected static long toSeconds(final long n) {
        return n / 1000L;
    }
}

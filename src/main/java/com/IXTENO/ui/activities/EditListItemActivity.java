package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.GroupClearSplatListItem;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.EditItemStatus;
import com.IXTENO.group.ItemPriority;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.group.TaskPriority;
import com.IXTENO.group.TaskStatus;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * {@link com.IXTENO.ui.activities.NewListItemActivity} sub-class used to edit an existing list {@link com.IXTENO.group.Task} Item
 */
public class EditListItemActivity extends NewListItemActivity {

    //extra
    public static final String ITEM_ID = "itemId";

    //layout
    private Spinner listNameSpinner;

    //data
    protected SpinnerAdapter listNameAdapter;
    /**
     * Maps list uri to list name. It holds only lists whose syncState is not NO. saveItem looks up
     * a uri by name, preferring the current list when it has that name; otherwise two lists with
     * the same name resolve to whichever entry the HashMap iteration reaches first.
     */
    protected final HashMap<String, String> listIdToName = new HashMap<String, String>();

    //attributes
    String itemId;
    private FooterActionBar footerActionBar;
    private InlineImageTextView lastEditedByView;
    private InlineImageTextView addedByView;

    /**
     * Marks the item as completed and closes the editor
     */
    void markItemComplete() {
        ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId)
                .withStatus(EditItemStatus.Completed));
        // Finishes right after sending, without waiting for a reply.
        finish();
    }

    /**
     * Deletes the item and closes the editor
     */
    void deleteItem() {
        ((GroupStoreBase) chatService).send(GroupStore.deleteListItem(listUri, itemId).withRemoveDeletedItem(false));
        finish();
    }

    /**
     * Saves the changed values of the item, or moves it when another list was selected
     */
    void saveItem() {
        String title = itemTitleField.getText().toString().trim();
        // An empty or whitespace-only title is written back trimmed, for example "   " becomes "".
        // The method then returns without sending anything or finishing, so the editor stays open.
        if (TextUtils.isEmpty(title)) {
            itemTitleField.setText(title);
            return;
        }

        //find the uri of the selected list
        String currentListUri = chatService.getGroupList(listUri, groupUri).uri;
        // The selected list is found by reverse lookup from its display name to its uri.
        String selectedListName = listNameAdapter.getItem(listNameAdapter.selectedPosition);
        String selectedListUri = TextUtils.equals(selectedListName, listIdToName.get(currentListUri)) ? currentListUri : null;
        for (String uri : listIdToName.keySet()) {
            if (selectedListUri == null && TextUtils.equals(selectedListName, listIdToName.get(uri))) {
                selectedListUri = uri;
                break;
            }
        }

        //another list was selected, move the item there
        if (!TextUtils.isEmpty(selectedListUri) && !TextUtils.equals(selectedListUri, currentListUri)) {
            saveItem(selectedListUri);
            ((GroupStoreBase) chatService).send(GroupStore.deleteListItem(listUri, itemId).withRemoveDeletedItem(true));
            return;
        }

        com.IXTENO.group.Task editItem = chatService.getListItem(itemId, listUri);
        // The spinner position is used as a PriorityLevel ordinal. This relies on the spinner
        // order matching the enum order, as populateSpinners does.
        PriorityLevel priorityLevel = PriorityLevel.values()[priorityAdapter.selectedPosition];

        //find the assignee, either a known contact or a free text name
        String assignee = assignToAdapter.getItem(assignToAdapter.selectedPosition);
        String assigneeUri = null;
        // The "not assigned" label becomes "". A known contact name resolves to its uri. Any other
        // text stays a free-text name with a null uri.
        if (TextUtils.equals(assignee, getString(ListSpinnerOption.NOT_ASSIGNED.stringResId))) {
            assignee = "";
        } else if (assigneeNames.containsValue(assignee)) {
            for (String uri : assigneeNames.keySet()) {
                if (TextUtils.equals(assignee, assigneeNames.get(uri))) {
                    assigneeUri = uri;
                    break;
                }
            }
        }

        String category = categoryAdapter.getItem(categoryAdapter.selectedPosition);
        if (TextUtils.equals(category, getString(CategorySpinnerOption.NONE.stringResId))) {
            category = "";
        }

        long newDueDate = dueTimestamp;
        String oldName = editItem.itemName;
        PriorityLevel oldPriority = PriorityLevel.fromLabel(editItem.priority.toString());
        String oldAssignedTo = editItem.assignedToString;
        // The previous assignee uri, the same key populateSpinners uses to look up assigneeNames.
        String oldAssigneeUri = editItem.assignedToContactUri;
        String oldCategory = editItem.category;
        long oldDueDate = editItem.dueDate;

        //only send the values that changed
        if (!TextUtils.equals(oldName, title)) {
            ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId).withItemName(title));
        }
        if (!priorityLevel.equals(oldPriority)) {
            ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId)
                    .withPriority(ItemPriority.fromString(priorityLevel.label)));
        }
        if (!TextUtils.equals(category, oldCategory)) {
            ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId).withCategory(category));
        }
        if (newDueDate != oldDueDate) {
            ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId).withDueDate(newDueDate));
        }
        // Turning the switch off clears an existing due date by sending 0. This may follow the
        // request above, so two due date changes can be sent.
        if (!dueSwitch.isChecked() && oldDueDate > 0L) {
            ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId).withDueDate(0L));
        }
        // A contact assignee sends its uri and clears the free-text name, but only when the uri
        // differs. Otherwise a request is sent when the free-text name changed or a contact was
        // assigned before. An empty name clears both fields.
        if (!TextUtils.isEmpty(assigneeUri)) {
            if (!TextUtils.equals(assigneeUri, oldAssigneeUri)) {
                ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId)
                        .withAssignedToContact(assigneeUri).withAssignedToString(""));
            }
        } else if (!TextUtils.equals(assignee, oldAssignedTo) || !TextUtils.isEmpty(oldAssigneeUri)) {
            if (TextUtils.isEmpty(assignee)) {
                ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId)
                        .withAssignedToString("").withAssignedToContact(""));
            } else {
                ((GroupStoreBase) chatService).send(GroupStore.editListItem(listUri, itemId)
                        .withAssignedToString(assignee).withAssignedToContact(""));
            }
        }
        finish();
    }

    /**
     * The intent extra takes precedence. Saved state is used only when the intent lacks ITEM_ID.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //get the extras
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty() &&
                getIntent().getExtras().containsKey(ITEM_ID)) {
            itemId = getIntent().getStringExtra(ITEM_ID);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(ITEM_ID)) {
            itemId = savedInstanceState.getString(ITEM_ID);
        }
        listNameAdapter = new SpinnerAdapter(this, getString(R.string.group_add_list_item_list));

        //should be called after the list name adapter is created as it populates the list name values
        super.onCreate(savedInstanceState);

        //check if we have invalid params
        if (ToastUtil.finishIfFalse(this, itemId != null && !itemId.isEmpty(), "No Item Id specified in Intent")) {
            return;
        }

        // hack to enable footer action bar just for this activity
        footerActionBar = ((FooterActionBar)findViewById(R.id.footer_action_bar));

        // mark complete option only when task is not completed
        com.IXTENO.group.Task editItem = chatService.getListItem(itemId, listUri);
        // Action 0 is mark complete and action 1 is delete. populateSpinners removes index 0 when
        // the item is completed.
        if (editItem.status != TaskStatus.Completed) {
            footerActionBar.addAction(new ActionBarItem(this, R.drawable.mark_complete,
                    R.string.slide_menu_mark_complete), 0);
        }

        footerActionBar.addAction(new ActionBarItem(this, R.drawable.remove_item, R.string.slide_menu_delete_item), 1);
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        //turn on editing controls
        setEditorVisible(true);
        //clear the notification for this task
        ((GroupStoreBase) chatService).send(new GroupClearSplatListItem(itemId, listUri));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saved so that a recreated activity whose intent lacks the extra still finds the item.
        savedInstanceState.putString(ITEM_ID, itemId);
    }

    /**
     * Populates every spinner in the view, also maps the values
     * This will also remove the mark complete action when the item is completed
     */
    @Override
    protected final void populateSpinners() {
        super.populateSpinners();

        com.IXTENO.group.Task editItem = chatService.getListItem(itemId, listUri);

        //remove mark complete if we've marked this task as completed
        if (footerActionBar != null && editItem.status == TaskStatus.Completed) {
            footerActionBar.removeAction(0);
        }

        //add items to list name combo box
        String myListName = chatService.getGroupList(listUri, groupUri).name;
        ArrayList<String> additionalLists = new ArrayList<String>();
        LoadableList<ListUpdate> lists = chatService.observeGroupLists(groupUri);
        for (int i = 0; i < lists.size(); i++) {
            ListUpdate itr = lists.get(i);
            // Lists with syncState NO are left out of both the map and the spinner.
            if (itr.syncState != TriState.NO) {
                listIdToName.put(itr.uri, itr.name);
                additionalLists.add(itr.name);
            }
        }

        listNameAdapter.replaceItems(additionalLists);
        listNameAdapter.selectItem(myListName);

        listNameSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(listNameAdapter, null));
        listNameSpinner.setAdapter(listNameAdapter);
        listNameSpinner.setSelection(listNameAdapter.selectedPosition);

        //populate item title
        itemTitleField.setText(editItem.itemName);

        //select the category
        String category = editItem.category;
        if (!TextUtils.isEmpty(category)) {
            categoryAdapter.selectItem(category);
            categorySpinner.setSelection(categoryAdapter.selectedPosition);
        }

        String mAssignedTo;
        // A stored free-text name takes precedence. Otherwise the name comes from assigneeNames
        // keyed by the assignee's contact uri, which may be null.
        if (TextUtils.isEmpty(editItem.assignedToString)) {
            mAssignedTo = assigneeNames.get(editItem.assignedToContactUri);
        } else {
            mAssignedTo = editItem.assignedToString;
        }
        assignToAdapter.selectItem(mAssignedTo);
        assignToSpinner.setSelection(assignToAdapter.selectedPosition);

        //if due has a timestamp set switch state to on
        long dueDate = editItem.dueDate * 1000L; // convert because its in sec. and due date picker takes millisecs
        if (dueDate > 0) {
            dueSwitch.setChecked(true);
            Date date = new Date(dueDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dueDatePicker.setDate(calendar.getTime());
        } else {
            dueSwitch.setChecked(false);
        }

        //set priority
        PriorityLevel priorityLevel = PriorityLevel.fromLabel(editItem.priority.toString());
        // The PriorityLevel ordinal is used as the spinner position, mirroring the lookup in
        // saveItem.
        priorityAdapter.selectedPosition = priorityLevel.ordinal();
        prioritySpinner.setSelection(priorityAdapter.selectedPosition);

        //set last edited
        String mLastEditor;
        String lastEditorUri = editItem.lastEditorUri;
        // A contact's display name takes precedence over the stored editor string. If both are
        // empty, the label is hidden.
        if (!TextUtils.isEmpty(lastEditorUri)) {
            mLastEditor = chatService.getGroupContact(lastEditorUri).displayName;
        } else if (!TextUtils.isEmpty(editItem.lastEditorString)) {
            mLastEditor = editItem.lastEditorString;
        } else {
            mLastEditor = null;
        }

        //set the last edited and added by labels if they have values
        String mCreator;
        if (!TextUtils.isEmpty(mLastEditor)) {
            lastEditedByView.setVisibility(View.VISIBLE);
            lastEditedByView.setText(getString(R.string.list_item_edit_last_edited_by, mLastEditor));
        } else {
            lastEditedByView.setVisibility(View.GONE);
        }
        String creatorUri = editItem.creatorUri;
        // The creator follows the same rule: contact display name first, then the stored string,
        // otherwise the label is hidden.
        if (!TextUtils.isEmpty(creatorUri)) {
            mCreator = chatService.getGroupContact(creatorUri).displayName;
        }
        else if (!TextUtils.isEmpty(editItem.creatorString)) {
            mCreator = editItem.creatorString;
        } else {
            mCreator = null;
        }

        if (!TextUtils.isEmpty(mCreator)) {
            addedByView.setVisibility(View.VISIBLE);
            addedByView.setText(getString(R.string.list_item_edit_added_by, mCreator));
        } else {
            addedByView.setVisibility(View.GONE);
        }

    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        //bind and make visible
        listNameSpinner = (Spinner) findViewById(R.id.list_item_list_name);
        // The list name spinner is shown only in this editing subclass.
        listNameSpinner.setVisibility(View.VISIBLE);
        listNameSpinner.setOnTouchListener(spinnerTouchListener);

        //bind the last edited by label
        lastEditedByView = (InlineImageTextView) findViewById(R.id.list_item_last_edited_by);
        lastEditedByView.setVisibility(View.VISIBLE);

        //bind the added by label
        addedByView = (InlineImageTextView) findViewById(R.id.list_item_added_by);
        addedByView.setVisibility(View.VISIBLE);
    }

    private final PanelCallbacks footerListener = new EditListItemFooterListener(this);

    @Override
    protected final void setupHeader() {
        //create the header
        headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_edit_list_title),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.save));

        // set cancel and save listeners
        headerActionBar.setNegativeButtonOnClickListener(new EditListItemNegativeListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new EditListItemPositiveListener(this));

        // set header
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }
}

/*
 * Shows the items of one group list, with filter and sort spinners as list headers, an inline
 * field for quick entry, footer actions for comments and adding, and slide-out menus for per-item
 * and whole-list actions. onCreate requires a non-empty "listUri" extra and stops early without
 * one. Otherwise it builds the views, sends a request to clear the list's splat and adds a
 * keyboard-visibility layout listener, which onDestroy removes. The item and list loaders run only
 * between onResume and onPause. updateFilterCounts rebuilds the filter labels from the model's
 * current items, and compareItems orders items by priority, then name.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupClearSplatList;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.Task;
import com.IXTENO.group.TaskStatus;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageEditText;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.SpinnerItemSelectedListener;
import com.IXTENO.ui.SpinnerAdapter;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupListItemsActivity extends BaseGroupConversationActivity {
    Context context;
    ListView itemsList;
    String groupUri3;
    String listUri;
    TextView titleView;
    GroupListItemsAdapter listItemsAdapter;
    InlineImageEditText addItemEdit;
    FooterActionBar footerActionBar;
    ArrayList<String> itemIds = new ArrayList<String>();
    ArrayList<String> itemTitles = new ArrayList<String>();
    int sortIndex = 2;
    int filterIndex = 0;
    protected GroupsModel service;
    private Spinner sortSpinner;
    private Spinner filterSpinner;
    private SpinnerAdapter sortAdapter;
    private SpinnerAdapter filterAdapter;
    private final ObservableMonitor listLoader = new GroupListItemsRefreshTask(this);
    private final PanelCallbacks footerListener = new GroupListItemsMenuCallback(this);

    private final ObservableMonitor itemLoader = new GroupListItemsLoadTask(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** The local user, for the assigned-to-me filter. */
    String userUri;

    /**
     * Fills the per-item slide menu, with the item name as its header. For an item that is not
     * deleted, the first action depends on status: mark incomplete when Completed, mark complete
     * otherwise. Edit follows, and delete is the footer. Both branches install a
     * SlideMenuOptionsItemListener for the item. The footer click goes to
     * ContextMenuEnableClickListener for deleted items and to ContextMenuDisableClickListener
     * otherwise.
     */
    void setupItemMenu(SlideMenuFragment menu, Task item) {
        SlidingMenuItemData header = new SlidingMenuItemData(null, item.itemName, null);
        if (!item.isDeleted) {
            SlidingMenuItemData footer = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                    getString(R.string.slide_menu_delete_item), null);
            List<SlidingMenuItemData> menuItems = new ArrayList<>();
            if (item.status == TaskStatus.Completed) {
                menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_mark_incomplete,
                        Integer.valueOf(R.drawable.mark_incomplete),
                        getString(R.string.slide_menu_mark_incomplete), null));
            } else {
                menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_mark_complete,
                        Integer.valueOf(R.drawable.mark_complete),
                        getString(R.string.slide_menu_mark_complete), null));
            }
            menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_edit,
                    Integer.valueOf(R.drawable.edit), getString(R.string.slide_menu_edit), null));
            menu.setMenuItems(menuItems, header, footer);
            menu.itemSelectedListener = new SlideMenuOptionsItemListener(this, item);
        } else {
            // deleted items can only be restored or removed for good
            SlidingMenuItemData footer = new SlidingMenuItemData(Integer.valueOf(R.drawable.remove_item),
                    getString(R.string.slide_menu_remove_deleted_item), null);
            List<SlidingMenuItemData> menuItems = new ArrayList<>();
            menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_restore,
                    Integer.valueOf(R.drawable.mark_complete),
                    getString(R.string.slide_menu_restore_deleted_item), null));
            menu.setMenuItems(menuItems, header, footer);
            menu.itemSelectedListener = new SlideMenuOptionsItemListener(this, item);
        }
        menu.setBottomItemClickListener(item.isDeleted ? new ContextMenuEnableClickListener(this, item) : new ContextMenuDisableClickListener(this, item));
    }

    /**
     * Opens the editor for one item, identified by its id within this list and group. This
     * activity stays underneath, so onResume restarts both loaders when the editor closes.
     */
    void editItem(String itemId) {
        Intent intent = new Intent(this, EditListItemActivity.class);
        intent.putExtra("listUri", listUri);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
    }

    /**
     * Passes the same extras as editItem but no item id.
     */
    void addNewItem() {
        Intent intent = new Intent(this, NewListItemActivity.class);
        intent.putExtra("listUri", listUri);
        intent.putExtra("groupUri", groupUri);
        startActivity(intent);
    }

    /**
     * Builds the list-level menu in the secondary slide menu, with view comments and add item as
     * actions and delete list as the footer. The keyboard is hidden first so it does not stay open
     * over the menu.
     */
    void showListMenu() {
        SlideMenuFragment menu = secondaryMenuFragment;
        List<SlidingMenuItemData> menuItems = new ArrayList<>();
        menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_view_comments,
                Integer.valueOf(R.drawable.ic_tab_view_comments),
                getString(R.string.group_list_items_view_comments), null));
        menuItems.add(new SlidingMenuItemData(R.id.slide_menu_item_options_add_item,
                Integer.valueOf(R.drawable.ic_tab_add), getString(R.string.group_add_list_item_button), null));
        menu.setMenuItems(menuItems, null,
                new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                        getString(R.string.group_lists_delete_list), null));
        menu.setBottomItemClickListener(new SecondaryBottomItemClickListener(this));
        menu.itemSelectedListener = new SecondaryMenuItemListener(this);
        ToastUtil.hideKeyboard(this);
        slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    /**
     * Calling finish after starting the comments screen removes this screen, so pressing back from
     * the comments does not return here.
     */
    void openComments() {
        Intent intent = new Intent(this, GroupListsCommentActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", listUri);
        startActivity(intent);
        finish();
    }

    /**
     * Gives the list a newly built adapter instead of refreshing the current one.
     */
    void resetAdapter() {
        listItemsAdapter = new GroupListItemsAdapter(this);
        itemsList.setAdapter(listItemsAdapter);
    }

    public GroupListItemsActivity() {
        super(GroupConversationActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        service = Alaska.getContactModel();
        listUri = getIntent().getStringExtra("listUri");

        // When finishIfFalse returns true, onCreate returns before setContentView, so none of the
        // views or listeners below exist.
        if (ToastUtil.finishIfFalse(this, !(listUri == null || listUri.isEmpty()), "No list URI specified in Intent")) {
            return;
        }

        setContentView(R.layout.activity_group_list_items);

        ActionBar actionbar = getActionBar();
        actionbar.setCustomView(R.layout.view_actionbar_title);
        titleView = (TextView) actionbar.getCustomView().findViewById(R.id.actionbar_title);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        addItemEdit = (InlineImageEditText) findViewById(R.id.add_item_edit);
        EditTextLimiter.setMaxLength(addItemEdit, 512);

        // Two views are inflated from the same layout because a view can have only one parent, and
        // each header needs its own spinner.
        View sortPickerView = LayoutInflater.from(this).inflate(R.layout.list_item_group_list_item_spinner, null, false);
        View filterPickerView = LayoutInflater.from(this).inflate(R.layout.list_item_group_list_item_spinner, null, false);

        sortSpinner = (Spinner) sortPickerView.findViewById(R.id.spinner);
        filterSpinner = (Spinner) filterPickerView.findViewById(R.id.spinner);

        sortAdapter = new SpinnerAdapter(this, getResources().getString(R.string.sort_by));
        filterAdapter = new SpinnerAdapter(this, getResources().getString(R.string.filter_by));

        sortAdapter.addAll(getResources().getStringArray(R.array.group_list_item_sort));

        // The sort spinner opens on its first entry. SpinnerItemSelectedListener wraps the adapter
        // and forwards changes to SortFieldChangeListener.
        sortAdapter.selectedPosition = 0;
        sortSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(sortAdapter, new SortFieldChangeListener(this)));
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortAdapter.selectedPosition);

        // Must come after filterSpinner, filterAdapter, service and listUri are set, because
        // updateFilterCounts uses all four.
        updateFilterCounts();

        ((Button) findViewById(R.id.add_new_list_item_button)).setOnClickListener(new AddItemButtonClickListener(this));

        itemsList = (ListView) findViewById(R.id.list_items_list);
        // The filter header is added first, so it sits above the sort header. ListView counts
        // header views in item positions, so the first real item is at position 2 in the click
        // listeners.
        itemsList.addHeaderView(filterPickerView);
        itemsList.addHeaderView(sortPickerView);

        findViewById(R.id.add_list_item_button).setOnClickListener(new AddListItemButtonClickListener(this));

        listItemsAdapter = new GroupListItemsAdapter(this);
        itemsList.setAdapter(listItemsAdapter);
        itemsList.setOnItemClickListener(new ListItemClickListener(this));
        itemsList.setOnItemLongClickListener(new ListItemLongClickListener(this));
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Footer index 0 is view comments and index 1 is add item, the same order as the first two
        // entries of the secondary menu.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_view_comments, R.string.group_list_items_view_comments), 0);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.group_add_list_item_button), 1);
        footerActionBar.setFooterActionBarListener(footerListener);

        // The listener is kept in a field so that onDestroy can remove this same instance from the
        // root's ViewTreeObserver.
        layoutListener = new KeyboardVisibilityListener(this, findViewById(R.id.viewRoot));
        findViewById(R.id.viewRoot).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        ((GroupStoreBase) service).send(new GroupClearSplatList(listUri));

        setMenuListener(new GroupListItemsHardwareMenuListener(this));
    }

    @Override
    protected void onDestroy() {
        View root = findViewById(R.id.viewRoot);
        // the layout is missing when onCreate stopped early
        if (root != null) {
            root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loaders are stopped in onPause, before super.onPause, so they run only while the
        // screen is in the foreground.
        itemLoader.start();
        listLoader.start();
    }

    @Override
    public void onPause() {
        itemLoader.stop();
        listLoader.stop();

        super.onPause();
    }

    /**
     * The higher priority ordinal sorts first. Ordinals 2 for item1 and 0 for item2 give 0 - 2 =
     * -2, so item1 comes first. Equal priorities fall back to a case-insensitive name comparison.
     * Each priority is mapped through its toString label and PriorityLevel.fromLabel before taking
     * the ordinal.
     */
    public static int compareItems(Task item1, Task item2) {
        int priority1 = PriorityLevel.fromLabel(item1.priority.toString()).ordinal();
        int priority2 = PriorityLevel.fromLabel(item2.priority.toString()).ordinal();
        if (priority1 != priority2)
            return priority2 - priority1;
        else
            return item1.itemName.compareToIgnoreCase(item2.itemName);
    }

    /**
     * Reads the current items from the model each time it is called. The Completed and
     * not-Completed counts always add up to the total. Deleted items are counted there as well as
     * in the deleted count: 5 items with 2 completed and 1 deleted incomplete give labels of 3, 2,
     * 5 and 1. The assigned-to-me entry has no count.
     */
    public final void updateFilterCounts() {
        LoadableList<Task> items = service.observeListItems(listUri);

        int countIncomplete = 0;
        int countComplete = 0;
        int countAll = 0;
        int countDeleted = 0;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).status != TaskStatus.Completed) countIncomplete++;
            if (items.get(i).status == TaskStatus.Completed) countComplete++;
            if (items.get(i).isDeleted) countDeleted++;
            countAll++;
        }

        String[] filtered_items = {String.format(getResources().getString(R.string.group_list_item_filter_incomplete, countIncomplete)), String.format(getResources().getString(R.string.group_list_item_filter_complete, countComplete)), String.format(getResources().getString(R.string.group_list_item_filter_all, countAll)), String.format(getResources().getString(R.string.group_list_item_filter_deleted, countDeleted)), getResources().getString(R.string.group_list_item_filter_assignedtome),};

        // Each call rebuilds all five entries and resets the selection to index 2, the all entry.
        // The listener is attached before the adapter, and setSelection runs after setAdapter so
        // the selection applies to the new entries.
        filterAdapter.clear();
        filterAdapter.addAll(filtered_items);
        filterAdapter.selectedPosition = 2;
        filterSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(filterAdapter, new SortOrderChangeListener(this)));
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setSelection(filterAdapter.selectedPosition);
    }
}

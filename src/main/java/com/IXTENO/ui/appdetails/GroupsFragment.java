/*
 * Shows the user's groups in a grid, with an add-group button, and keeps a reference to an empty
 * layout. The constructor builds one GroupListLoader and a GroupListAdapter over it, both
 * outliving the view; onCreateView wires the grid and its listeners. Static helpers fill
 * MainActivity's secondary slide menu for a group or a pending restore, or show a restore dialog.
 * Resume and pause drive the adapter and a time-in-tab analytics timer. onDetach saves the scroll
 * position, unlistens the loader and drops listeners.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.group.GroupRecoveryState;
import com.IXTENO.group.GroupRestoreStatus;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.ListBackedAdapter;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class GroupsFragment extends Fragment
{
    /**
     * Static, so the first visible grid position saved in onDetach carries over to the next
     * instance's onCreateView.
     */
    private static int scrollPosition;
    View emptyLayout;
    GridView groupsGrid;
    private Button addGroupButton;
    final DerivedList<GroupListItem> groupsObserver;
    final ListBackedAdapter<GroupListItem> groupsAdapter;
    
    public GroupsFragment() {
        this.groupsObserver = new GroupListLoader(this);
        this.groupsAdapter = new GroupListAdapter(this, this.groupsObserver);
    }
    
    /**
     * The host must be a MainActivity, since the cast fails otherwise; the menu gets one
     * view-profile item, the group name as header and a leave-group footer.
     */
    static void showGroupMenu(final GroupsFragment fragment, final GroupSettings group) {
        final MainActivity activity = (MainActivity)fragment.getActivity();
        final SlideMenuFragment slideMenu = activity.secondaryMenuFragment;
        final SlidingMenuItemData header = new SlidingMenuItemData(null, group.name, null);
        final SlidingMenuItemData footer = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_groups_leave_group),
                fragment.getString(R.string.slide_menu_leave_group), null);
        final List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_groups_view_profile,
                Integer.valueOf(R.drawable.ic_groups_view_profile),
                fragment.getString(R.string.slide_menu_view_profile, group.name), null));
        // Item taps go to GroupProfileMenuListener and footer taps to GroupMenuClickListener, both
        // tied to this group.
        slideMenu.itemSelectedListener = new GroupProfileMenuListener(fragment, activity, group);
        slideMenu.setBottomItemClickListener(new GroupMenuClickListener(fragment, activity, group));
        slideMenu.setMenuItems(items, header, footer);
        activity.showSecondaryMenu();
    }
    
    static void showPendingGroupMenu(final GroupsFragment fragment, final GroupRestoreStatus pendingGroup) {
        final MainActivity activity = (MainActivity)fragment.getActivity();
        final SlideMenuFragment slideMenu = activity.secondaryMenuFragment;
        // A pending group gets no items, only its name as header and a leave footer with a delete
        // icon, handled by GroupRestoreMenuClickListener.
        slideMenu.setMenuItems(null, new SlidingMenuItemData(null, pendingGroup.groupName, null),
                new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                fragment.getString(R.string.slide_menu_leave_group), null));
        slideMenu.setBottomItemClickListener(new GroupRestoreMenuClickListener(fragment, pendingGroup));
        activity.showSecondaryMenu();
    }
    
    static void showRestoreDialog(final GroupsFragment fragment, final GroupRestoreStatus pendingGroup) {
        final String uri = pendingGroup.restoreStatusId;
        final GroupRecoveryState restoreState = pendingGroup.state;
        final InfoDialog dialog = new InfoDialog(fragment.getActivity());
        // A null state shows no dialog.
        if (restoreState != null) {
            // The state's ordinal indexes RestoreStateSwitchMap: case 4 offers retry and case 5
            // offers delete. Any other case still shows the dialog, without setting a title, text
            // or button.
            switch (RestoreStateSwitchMap.restoreStateCases[restoreState.ordinal()]) {
                case 4:
                    dialog.setTitle(R.string.groups_restore_restore_group);
                    dialog.setFirstLine(R.string.groups_restore_retry);
                    dialog.setRightTextRes(R.string.retry);
                    dialog.setRightClickListener(new RestoreStatusDismissListener(fragment, uri, dialog));
                    break;
                case 5:
                    dialog.setTitle(R.string.groups_restore_cannot_restore_group);
                    dialog.setFirstLine(R.string.groups_restore_unrecoverable);
                    dialog.setRightTextRes(R.string.delete);
                    dialog.setRightClickListener(new RestoreStatusDialogListener(fragment, uri, dialog));
                    break;
                default:
                    break;
            }
            dialog.show();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_groups, viewGroup, false);
        BbmLog.logLifecycle("onCreateView", GroupsFragment.class);
        this.emptyLayout = inflate.findViewById(R.id.groups_empty_layout);
        this.groupsGrid = (GridView)inflate.findViewById(R.id.groups_grid);
        this.groupsGrid.setAdapter(this.groupsAdapter);
        (this.addGroupButton = (Button)inflate.findViewById(R.id.add_group_button)).setOnClickListener(new NewGroupClickListener(this));
        this.groupsGrid.setLongClickable(true);
        this.groupsGrid.setOnItemLongClickListener(new GroupLongClickListener(this));
        this.groupsGrid.setOnItemClickListener(new GroupItemClickListener(this));
        // Restores the position saved by the last detached instance, or 0 before any.
        this.groupsGrid.setSelection(GroupsFragment.scrollPosition);
        return inflate;
    }
    
    @Override
    public void onPause() {
        BbmLog.logLifecycle("onPause", GroupsFragment.class);
        this.groupsAdapter.pause();
        // The analytics timer stops on pause and starts on resume, so it times each resumed
        // stretch of this tab.
        Alaska.getEventTracker().stopFragmentTimer(AnalyticsAttribute.TimeInGroupsTab);
        super.onPause();
    }
    
    @Override
    public void onResume() {
        BbmLog.logLifecycle("onResume", GroupsFragment.class);
        this.groupsAdapter.resume();
        Alaska.getEventTracker().startFragmentTimer(AnalyticsAttribute.TimeInGroupsTab);
        super.onResume();
    }
    
    @Override
    public void onDetach() {
        BbmLog.logLifecycle("onDetatch", GroupsFragment.class);
        // The position is saved before the views are cleared, so the next instance reopens at the
        // same grid row.
        GroupsFragment.scrollPosition = this.groupsGrid.getFirstVisiblePosition();
        this.groupsAdapter.pause();
        // Unlistens the loader that feeds the adapter; the loader was created in the constructor,
        // not in onCreateView.
        this.groupsObserver.unlisten();
        // Clearing the listeners drops the button's and the grid's references to this fragment.
        this.addGroupButton.setOnClickListener(null);
        this.groupsGrid.setOnItemClickListener(null);
        this.groupsGrid.setOnItemLongClickListener(null);
        this.groupsGrid.removeAllViewsInLayout();
        super.onDetach();
    }
    
    static {
        // The saved position starts at 0, the top of the grid.
        GroupsFragment.scrollPosition = 0;
    }
}

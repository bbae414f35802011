/*
 * Shows a group's lists in a grid, with a custom action bar for the group's icon, name,
 * description and member count, and a footer action bar whose single action is handled by
 * footerListener. onCreate builds the views and attaches listener objects that each receive this
 * activity, then sends a GroupStore.clearSplatGroup message for groupUri and SplatType.Lists.
 * onResume starts an analytics timer and then the lifecycleListener monitor, and onPause stops
 * both in reverse order.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.SplatType;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;

public class GroupListsActivity extends BaseGroupConversationActivity {

    /**
     * Set from Alaska.getContactModel() in onCreate and cast to GroupStoreBase to send messages,
     * so the cast throws ClassCastException if the model is not a GroupStoreBase.
     */
    protected GroupsModel service;

    GridView listsGrid;
    GroupListsAdapter adapter;
    AvatarView groupIcon;
    InlineImageTextView groupName;
    InlineImageTextView groupDescription;
    TextView memberNumber;
    View emptyLayout;

    private FooterActionBar footerActionBar;

    private final PanelCallbacks footerListener = new GroupListsMenuListener(this);

    private final ObservableMonitor lifecycleListener = new GroupContentLoadTask(this);

    /**
     * Hands MainActivity.class to the base class constructor.
     */
    public GroupListsActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = Alaska.getContactModel();

        setContentView(R.layout.activity_group_lists);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        // setDisplayOptions(int) replaces every display flag, so only the custom view is shown and
        // the default title and home parts are hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // These lookups read the custom view inflated on the line above; before setCustomView,
        // getCustomView would return null.
        groupIcon = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupName = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        groupDescription = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
        memberNumber = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);

        actionBar.getCustomView().setOnClickListener(new GroupProfileClickListener(this));

        findViewById(R.id.add_list_button).setOnClickListener(new AddListClickListener(this));

        listsGrid = (GridView) findViewById(R.id.lists_grid);
        emptyLayout = findViewById(R.id.lists_empty_layout);

        listsGrid.setOnItemLongClickListener(new ListLongClickListener(this));
        listsGrid.setOnItemClickListener(new GroupListClickListener(this));
        adapter = new GroupListsAdapter(this);
        listsGrid.setAdapter(adapter);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // Index 0 is the footer's only action; with overflow disabled nothing moves to an overflow
        // menu, and taps go to footerListener.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.group_add_list_button), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        ((GroupStoreBase)service).send(GroupStore.clearSplatGroup(groupUri, SplatType.Lists));
   }

   @Override
   protected void onPause() {
        // The monitor stops before the activity pauses, undoing onResume, where it starts only
        // after super.onResume.
        lifecycleListener.stop();
        Alaska.getInstance();
        // Ends the timer that onResume starts with the same attribute, so each visible span is
        // timed once.
        Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInGroupLists);
        super.onPause();
   }

   @Override
   protected void onResume() {
        super.onResume();
        Alaska.getInstance();
        Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInGroupLists);
        lifecycleListener.start();
   }

   /**
    * Static so any activity can open NewListActivity; the group is passed under the extra key
    * "groupUri".
    */
   public static void startNewList(final Activity activity, final String groupUri) {
        final Intent intent = new Intent(activity, NewListActivity.class);
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
   }

}

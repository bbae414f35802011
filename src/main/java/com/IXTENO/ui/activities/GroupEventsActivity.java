/*
 * Shows a group's calendar events as a list under a custom action bar holding the group's icon,
 * name, description and member count, with an add-event button and a footer action. onCreate
 * builds the views and wires the listeners. onResume starts an analytics timer, the events loader
 * and the adapter, and onPause stops them in reverse order, so loading only runs while the screen
 * is in the foreground. Each of onCreate, onResume and onPause also sends a request to clear the
 * group's Calendar splat, so it is cleared on arrival, on every return and on leaving.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.SplatType;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;

public class GroupEventsActivity extends BaseGroupConversationActivity {
    Context context;
    GroupEventsListAdapter adapter;
    private FooterActionBar footerActionBar;

    ListView eventsList;
    View emptyLayout;

    InlineImageTextView groupNameView;
    InlineImageTextView groupDescriptionView;
    TextView memberNumberView;

    AvatarView groupIcon;

    private final PanelCallbacks footerListener = new AddEventFooterListener(this);

    private final ObservableMonitor eventsLoader = new GroupInfoLoadTask(this);

    /**
     * Starts the event editor for the current group and leaves this activity on the back stack.
     * When the editor finishes, onResume runs here again and restarts the events loader.
     */
    void addEvent() {
        Intent intent = new Intent(this, GroupEventsAddActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("newOrEdit", "new");
        startActivity(intent);
    }

    public GroupEventsActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_group_events);

        // The custom view replaces the normal title. Its child views are looked up once and kept
        // in fields so they can be filled in later and cleared in onDestroy.
        ActionBar actionbar = getActionBar();
        actionbar.setCustomView(R.layout.view_actionbar_group);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        groupIcon = (AvatarView) actionbar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupNameView = (InlineImageTextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_name);
        groupDescriptionView = (InlineImageTextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_description);
        memberNumberView = (TextView) actionbar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        actionbar.getCustomView().setOnClickListener(new ActionBarClickListener(this));

        eventsList = (ListView) findViewById(R.id.events_list);
        emptyLayout = findViewById(R.id.events_empty_layout);

        findViewById(R.id.add_event_button).setOnClickListener(new AddEventClickListener(this));

        adapter = new GroupEventsListAdapter(this);
        eventsList.setAdapter(adapter);
        eventsList.setOnItemClickListener(new EventItemClickListener(this));

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_add_event, R.string.group_add_event_button), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        final GroupStoreBase service = (GroupStoreBase) Alaska.getContactModel();
        service.send(GroupStore.clearSplatGroup(groupUri, SplatType.Calendar));

    }

    @Override
    public void onResume() {
        super.onResume();

        // The same attribute is passed to stopActivityTimer in onPause, so the timer measures only
        // the time this screen is in the foreground.
        Alaska.getInstance().getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInGroupEvents);
        eventsLoader.start();
        adapter.resume();

        final GroupStoreBase service = (GroupStoreBase) Alaska.getContactModel();
        service.send(GroupStore.clearSplatGroup(groupUri, SplatType.Calendar));
    }

    @Override
    public void onPause() {
        // The loader and adapter stop before super.onPause, mirroring onResume, where they start
        // after super.onResume.
        eventsLoader.stop();
        adapter.pause();
        Alaska.getInstance().getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInGroupEvents);
        super.onPause();

        final GroupStoreBase service = (GroupStoreBase) Alaska.getContactModel();
        service.send(GroupStore.clearSplatGroup(groupUri, SplatType.Calendar));
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate attached: the adapter is paused again, the list's children and item
        // click listener are removed, the footer listener is dropped and the icon content is
        // cleared. The views then no longer hold the listeners built with this activity.
        super.onDestroy();
        adapter.pause();
        eventsList.removeAllViewsInLayout();
        eventsList.setOnItemClickListener(null);
        footerActionBar.setFooterActionBarListener(null);
        groupIcon.clearContent();
    }
}

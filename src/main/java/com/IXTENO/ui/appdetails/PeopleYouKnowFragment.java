/*
 * Shows contacts found among the user's suggestions in a sticky-header grid, with an invite-all
 * switch and a continue button. The SuggestionListLoader model feeds FoundFriendsAdapter, and
 * ProgressMonitor watches the model together with foundFriendsFlag to drive the progress bar. The
 * helper listeners and monitors read and write this fragment's package fields directly, including
 * inviteAllState, invitesSent, inviteService, friendsList and progressBar. onCreateView must run
 * before onResume and onPause, because it creates the adapter and progressBar that those methods
 * and the monitor use.
 */
package com.IXTENO.ui.appdetails;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

@SuppressLint("ValidFragment")
public class PeopleYouKnowFragment extends Fragment {

    /**
     * Notified after the continue button click has been handled.
     */
    public View.OnClickListener clickListener;
    private final InviteSwitchListener inviteSwitchListener = new InviteSwitchListener(this);
    InviteManager inviteService;
    /**
     * Starts true. InviteSwitchListener overwrites it on every switch change, and
     * FoundFriendsAdapter and InviteAllClickListener read it.
     */
    final ObservableValue<Boolean> inviteAllState = new ObservableValue<Boolean>(true);
    final AdapterView.OnItemClickListener itemClickListener = new ContactClickListener(this);
    /**
     * ContactClickListener sets this flag, and the saved instance state keeps it across
     * recreation.
     */
    boolean invitesSent = false;
    final SuggestionListLoader model;
    private final TaskScheduler contactStore;
    StickyGridHeadersGridView friendsList;
    ProgressBar progressBar;
    final DerivedValue<Boolean> foundFriendsFlag = new InviteSentLoader(this);
    private final ObservableMonitor progressMonitor;
    private FoundFriendsAdapter adapter;

    /**
     * Uses the shared executor and a fresh loader. The null invite manager is resolved from the
     * application context in onCreateView.
     */
    public PeopleYouKnowFragment() {
        this(AppExecutor.getInstance(),
                new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels()),
                null);
    }

    public PeopleYouKnowFragment(TaskScheduler s, SuggestionListLoader model,
            InviteManager service) {
        this.foundFriendsFlag.eager = true;
        this.model = model;
        this.contactStore = s;
        this.model.disableInvites();
        this.inviteService = service;
        // The monitor is only created here; it begins evaluating when onResume starts it.
        this.progressMonitor = new ProgressMonitor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        BbmLog.logInfoMessage("onCreateView", PeopleYouKnowFragment.class);
        if (inviteService == null) {
            inviteService = InviteManager.getInstance(getActivity().getApplicationContext());
        }

        // Without saved state the flag resets to false.
        invitesSent = savedInstanceState != null
                ? savedInstanceState.getBoolean("com.IXTENO.ui.PeopleYouKnowFragment.invitesent")
                : false;

        View layout =
                inflater.inflate(R.layout.fragment_setup_people_you_know, container, false);

        adapter = new FoundFriendsAdapter(this, getActivity(), model, contactStore,
                ImageCache.create(new CacheParams(), getActivity()));

        friendsList = (StickyGridHeadersGridView) layout.findViewById(R.id.find_friends_list);
        // No item click listener is set here. InviteSwitchListener attaches itemClickListener when
        // the switch is turned off.
        friendsList.setAdapter(adapter);

        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);

        Switch inviteSwitch = (Switch) layout.findViewById(R.id.invite_all_switch);
        inviteSwitch.setOnCheckedChangeListener(inviteSwitchListener);

        Button continueBtn = (Button) layout.findViewById(R.id.button_continue);
        continueBtn.setOnClickListener(new InviteAllClickListener(this));

        UsageTracker tracker = Alaska.getEventTracker();
        // Records the adapter's count at creation time, before onResume starts the adapter's
        // monitor, so it reflects only what the model already holds.
        tracker.peopleYouKnowShown = adapter.getCount();

        return layout;
    }

    @Override
    public void onPause() {
        BbmLog.logInfoMessage("onPause", PeopleYouKnowFragment.class);
        super.onPause();
        // Stopping both monitors here pairs with starting them in onResume, so neither one
        // evaluates while the fragment is paused.
        progressMonitor.stop();
        adapter.monitor.stop();
    }

    @Override
    public void onResume() {
        BbmLog.logInfoMessage("onResume", PeopleYouKnowFragment.class);
        super.onResume();
        progressMonitor.start();
        // The found friends fill the list as the suggestions come in.
        adapter.monitor.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.IXTENO.ui.PeopleYouKnowFragment.invitesent", invitesSent);
    }
}

/*
 * Shows one group's updates in a list. onCreateView requires a groupUri argument and builds a
 * chain: the group manager's observed updates go through GroupUpdatesComparator and
 * GroupUpdatesAdapter into a ReusableListAdapter. It also wires an empty view and click handling.
 * The adapter is resumed and paused with the fragment and destroyed with it.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.ReusableListAdapter;

public class GroupUpdatesFragment extends Fragment
{
    private ListView listView;
    ReusableListAdapter adapter;
    String groupUri;
    final GroupsModel groupManager;
    
    public GroupUpdatesFragment() {
        this.groupUri = null;
        this.groupManager = Alaska.getContactModel();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_group_updates, viewGroup, false);
        BbmLog.logLifecycle("onCreateView", GroupUpdatesFragment.class);
        // Missing arguments become an empty URI, so a missing bundle or a missing key both reach
        // the exception below.
        this.groupUri = this.getArguments() != null ? this.getArguments().getString("groupUri") : "";
        if (this.groupUri == null || this.groupUri.isEmpty()) {
            throw new IllegalStateException("GroupUpdatesFragment invoked without group uri");
        }
        this.listView = (ListView)inflate.findViewById(R.id.group_profile_updates_list);
        // The comparator sorts the observed updates newest first before the adapter binds them.
        this.adapter = new ReusableListAdapter(this.getActivity(), new GroupUpdatesAdapter(this, this.getActivity(), new GroupUpdatesComparator(this, this.groupManager.observeGroupUpdates(this.groupUri))));
        this.listView.setAdapter(this.adapter);
        this.listView.setEmptyView(inflate.findViewById(R.id.group_profile_update_empty_view));
        this.listView.setOnItemClickListener(new GroupUpdatesItemClickListener(this));
        return inflate;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        BbmLog.logLifecycle("onResume", GroupUpdatesFragment.class);
        this.adapter.resume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        BbmLog.logLifecycle("onPause", GroupUpdatesFragment.class);
        this.adapter.pause();
    }
    
    @Override
    public void onDestroy() {
        // The adapter exists only after onCreateView, so it may be null here; clearing it stops a
        // second destroy.
        if (this.adapter != null) {
            this.adapter.destroy();
            this.adapter = null;
        }
        super.onDestroy();
    }
}

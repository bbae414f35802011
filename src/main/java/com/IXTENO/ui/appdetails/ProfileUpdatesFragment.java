/*
 * Lists recent profile updates for the user named by the "user_uri" argument. createUpdatesSource
 * filters the model's recent updates to that user with UpdateFilter and sorts them newest first
 * with UpdateComparator. createAdapter wraps that source in a ProfileUpdatesAdapter, and the list
 * shows an empty view when nothing matches. Resuming clears the model's "hasNewUpdate" flag.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.conversation.FilteredList;

public class ProfileUpdatesFragment extends Fragment {
    protected final BbmdsModel profileService = Alaska.getMessageModel();

    public ProfileUpdatesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_profile_updates = inflater.inflate(R.layout.fragment_profile_updates, container, false);
        BbmLog.logInfoMessage("onCreateView", ProfileUpdatesFragment.class);

        String userUri = "";
        if (getArguments() != null) {
            // Missing arguments and a missing key both leave the uri as the empty default.
            userUri = getArguments().getString("user_uri", "");
        }
        ProfileUpdatesAdapter adapter = createAdapter(userUri);
        ListView updatesList = (ListView) fragment_profile_updates.findViewById(R.id.profile_updates_list);
        updatesList.setAdapter(adapter);
        // The empty view appears while the adapter has no rows.
        updatesList.setEmptyView(fragment_profile_updates.findViewById(R.id.profile_update_empty_view));
        return fragment_profile_updates;
    }

    @Override
    public void onResume() {
        super.onResume();
        BbmLog.logInfoMessage("onResume", ProfileUpdatesFragment.class);
        // Cleared on every resume, so the flag drops once this list has been shown.
        profileService.setBooleanField("hasNewUpdate", false);
    }

    protected final Value<List<RecentUpdate>> createUpdatesSource(final String uri) {
        // The filter runs first, so only this user's updates reach the sort.
        FilteredList filter = new UpdateFilter(this, profileService.getRecentUpdates(), uri);
        return new UpdateComparator(this, filter);
    }

    // Subclasses can override this to create a specialized adapter
    protected ProfileUpdatesAdapter createAdapter(final String uri) {
        // Uses getActivity as the adapter's context, so this must run while the fragment is
        // attached, as it does from onCreateView.
        return new ProfileUpdatesAdapter(this, getActivity(), createUpdatesSource(uri));
    }
}

/*
 * Lists the profile updates for a contact URI through an UpdateItemAdapter over the updates source
 * built for that URI.
 */
package com.IXTENO.ui.appdetails;

public final class UpdatesListFragment extends ProfileUpdatesFragment {
    @Override
    protected final ProfileUpdatesAdapter createAdapter(String contactUri) {
        return new UpdateItemAdapter(this, getActivity(), createUpdatesSource(contactUri));
    }
}

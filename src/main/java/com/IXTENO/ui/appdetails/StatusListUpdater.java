/*
 * Rebuilds the status spinner from the model's presence statuses. Each run refills statusIds and
 * statusNames and appends the edit entry last. It then creates or refreshes the spinner adapter,
 * restores the saved selection from preferences, and attaches a selection listener that opens the
 * status editor. The whole rebuild runs only when the loadable list's isLoaded() returns false.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.Presence;

import java.util.List;

final class StatusListUpdater extends com.IXTENO.async.ObservableMonitor {
    final OwnProfileFragment owner;

    StatusListUpdater(OwnProfileFragment ownProfileFragment) {
        super((byte) 0);
        owner = ownProfileFragment;
    }

    @Override
    protected final void evaluate() {
        com.IXTENO.async.LoadableList presenceStatuses = owner.profileService.getStatuses();
        if (!presenceStatuses.isLoaded()) {
            // Clearing first keeps statuses from an earlier run out of the map.
            this.owner.statusIds.clear();
            for (int i = 0; i < ((List) presenceStatuses.getValue()).size(); i++) {
                Presence presenceItem = (Presence) ((List) presenceStatuses.getValue()).get(i);
                // Available and Busy are shown under localized labels, and any other status uses
                // its own text as the label. Statuses with the same label share one key, and the
                // later id wins.
                if ("Available".equals(presenceItem.status)) {
                    this.owner.statusIds.put(this.owner.getString(R.string.main_status_available), presenceItem.id);
                } else if ("Busy".equals(presenceItem.status)) {
                    this.owner.statusIds.put(this.owner.getString(R.string.main_status_busy), presenceItem.id);
                } else {
                    this.owner.statusIds.put(presenceItem.status, presenceItem.id);
                }
            }
            // The edit entry goes in with a null id; StatusSelectionListener, onResume and the
            // checks below treat the last position as this entry.
            this.owner.statusIds.put(this.owner.getString(R.string.profile_status_edit), null);
            this.owner.statusNames.clear();
            // statusNames is refilled in place rather than replaced, so the list handed to the
            // adapter when it was created stays the same object.
            this.owner.statusNames.addAll(this.owner.statusIds.keySet());
            if (this.owner.statusAdapter == null) {
                this.owner.statusAdapter = new com.IXTENO.ui.SpinnerAdapter(this.owner.getActivity(), this.owner.getString(R.string.profile_own_status_label), this.owner.statusNames);
                this.owner.statusSpinner.setAdapter(this.owner.statusAdapter);
            } else {
                this.owner.statusAdapter.notifyDataSetChanged();
            }
            // A selected position on or past the edit entry is reset to 0. For example, with two
            // statuses plus edit (size 3), position 2 becomes 0.
            if (this.owner.statusAdapter.selectedPosition >= this.owner.statusIds.size() - 1) {
                this.owner.statusAdapter.selectedPosition = 0;
            }
            if (this.owner.preferences != null) {
                int lastPos = this.owner.preferences.getInt("Status", 0);
                // A saved position on the edit entry or beyond is not applied and is only logged;
                // any other saved position is selected.
                if (lastPos >= this.owner.statusIds.size() - 1) {
                    int positionToSelect = 0;
                    BbmLog.logInfoMessage("Status at position %d has not been provided yet or it doesn not exist.", Integer.valueOf(positionToSelect));
                } else {
                    this.owner.statusSpinner.setSelection(lastPos);
                }
            }
            // Attached only once, and only after the adapter exists.
            if (this.owner.statusAdapter != null && this.owner.statusSpinnerListener == null) {
                this.owner.statusSpinnerListener = new com.IXTENO.ui.SpinnerItemSelectedListener(this.owner.statusAdapter, new StatusSelectionListener(this));
                this.owner.statusSpinner.setOnItemSelectedListener(this.owner.statusSpinnerListener);
            }
        }
    }
}

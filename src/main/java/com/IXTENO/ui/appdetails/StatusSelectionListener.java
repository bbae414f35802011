/*
 * Reacts to a spinner choice. Choosing the last entry, the edit item, saves any changed mood text
 * and opens ChangeStatusActivity for the current user's URI; other positions do nothing here.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;

import com.IXTENO.ui.activities.ChangeStatusActivity;

final class StatusSelectionListener implements com.IXTENO.ui.SpinnerSelectionListener {
    final StatusListUpdater owner;

    StatusSelectionListener(StatusListUpdater statusListUpdater) {
        owner= statusListUpdater;
    }

    @Override
    public final void onItemChosen(int position) {
        // The size check requires at least one real status besides the edit entry. For example,
        // with only the edit entry (size 1), position 0 is ignored.
        if (position == owner.owner.statusIds.size() - 1 && owner.owner.statusIds.size() > 1) {
            String statusText;
            if (owner.owner.moodEditText != null) {
                statusText = owner.owner.moodEditText.getText().toString();
                if (statusText != null && !statusText.equals(owner.owner.profileService.getCurrentUser().personalMessage)) {
                    owner.owner.profileService.setPersonalMessage(statusText);
                }
            }
            Intent caIntent = new Intent(owner.owner.getActivity(), ChangeStatusActivity.class);
            caIntent.putExtra("user_uri", owner.owner.profileService.getCurrentUser().uri);
            owner.owner.startActivity(caIntent);
        }
    }
}

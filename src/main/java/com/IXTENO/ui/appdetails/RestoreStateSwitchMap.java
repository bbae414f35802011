package com.IXTENO.ui.appdetails;

import com.IXTENO.group.GroupRecoveryState;

// Maps group recovery states to the cases of GroupsFragment.showRestoreDialog.
final class RestoreStateSwitchMap {
    static final int[] restoreStateCases = new int[GroupRecoveryState.values().length];

    static {
        // Entries stay 0 unless set here, which takes the default case: the dialog shows with
        // nothing set.
        restoreStateCases[GroupRecoveryState.RecoveryFailedSuggestManualRetry.ordinal()] = 4;
        restoreStateCases[GroupRecoveryState.RecoveryFailed.ordinal()] = 5;
    }

    private RestoreStateSwitchMap() {
    }
}

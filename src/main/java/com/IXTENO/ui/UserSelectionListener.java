/*
 * Callbacks for when a user is picked and when the selection is cleared.
 */
package com.IXTENO.ui;

import com.briroto.android.api.GUser;

public interface UserSelectionListener {
    void onUserSelected(GUser user);

    void onSelectionCleared();
}

/*
 * Holds a profile update row's date and message views. ProfileUpdatesAdapter.newView stores the
 * holder in the row's tag.
 */
package com.IXTENO.ui.appdetails;

import android.widget.TextView;

public final class UpdateViewHolder {
    final ProfileUpdatesAdapter adapter;
    TextView dateView;
    TextView messageView;

    protected UpdateViewHolder(ProfileUpdatesAdapter owner) {
        adapter = owner;
    }
}

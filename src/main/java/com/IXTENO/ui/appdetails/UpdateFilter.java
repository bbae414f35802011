/*
 * Keeps only updates that belong to the given user uri. Personal-message updates whose new data is
 * null or empty are dropped, while other update types pass even without data.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;

import com.IXTENO.async.Value;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.conversation.FilteredList;

final class UpdateFilter extends FilteredList {
    final ProfileUpdatesFragment fragment;
    final String userUri;

    UpdateFilter(ProfileUpdatesFragment updatesFragment, Value value, String userUri) {
        super(value);
        fragment = updatesFragment;
        this.userUri = userUri;
    }

    @Override
    protected final boolean matches(Object obj) {
        RecentUpdate notification = (RecentUpdate) obj;
        // equals is called on the filter's own uri, so the uri passed to the constructor must not
        // be null.
        return userUri.equals(notification.userUri) &&
                (notification.type != ContactUpdateType.PersonalMessage ||
                        !TextUtils.isEmpty(notification.newData));
    }
}

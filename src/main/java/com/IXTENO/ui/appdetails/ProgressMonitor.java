/*
 * Recomputes the visibility of the people-you-know progress bar from the iceberg paused flag and
 * foundFriendsFlag. It also logs whether any found-friends section has contacts.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.ui.Section;

final class ProgressMonitor extends ObservableMonitor {
    final PeopleYouKnowFragment peopleFragment;

    ProgressMonitor(PeopleYouKnowFragment fragment) {
        super((byte) 0);
        peopleFragment = fragment;
    }

    @Override
    protected final void evaluate() {
        // hasFriends becomes true at the first FoundFriends section with at least one item, and it
        // feeds only the log line.
        boolean hasFriends = false;
        Alaska.getInstance();
        boolean icebergPaused = Alaska.isIcebergPaused();
        SuggestionListLoader suggestionListLoader = peopleFragment.model;
        if (suggestionListLoader.getValues().size() != 0) {
            for (Section<ContactRecord, InviteSource> section : suggestionListLoader.getValues()) {
                if (section.header == InviteSource.FoundFriends && section.items.size() > 0) {
                    hasFriends = true;
                    break;
                }
            }
        }
        // Unboxes InviteSentLoader's result, which is whether unresolved contacts remain.
        boolean sentInvites = peopleFragment.foundFriendsFlag.getValue();
        BbmLog.logInfoMessage("people you know progress monitor finished loading %s has found friend %s",
                icebergPaused, hasFriends);
        // The bar hides only when iceberg is paused and the
        // flag is false.
        if (!icebergPaused || sentInvites) {
            // When iceberg is not paused, the bar shows whatever the flag holds.
            peopleFragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            peopleFragment.progressBar.setVisibility(View.GONE);
        }
    }
}

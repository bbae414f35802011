/*
 * Opens the screen that matches a tapped group update. The tapped position is read back through
 * the fragment's adapter. The update's type is then tested against helper checks in order: joins,
 * pictures, list items, list comments, calendar events. The first match logs a gesture and opens
 * its screen, and a type matching none does nothing.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.ui.messages.ContactJoinHelper;
import com.IXTENO.ui.messages.GroupEventHelper;
import com.IXTENO.ui.messages.GroupListCommentHelper;
import com.IXTENO.ui.messages.GroupListItemHelper;
import com.IXTENO.ui.messages.GroupPictureIntentHelper;

final class GroupUpdatesItemClickListener implements AdapterView.OnItemClickListener
{
    final GroupUpdatesFragment fragment;
    
    GroupUpdatesItemClickListener(final GroupUpdatesFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The position comes from the list, which uses this same adapter, so it indexes the tapped
        // update.
        final GroupUpdate groupUpdate = (GroupUpdate)this.fragment.adapter.getItem(position);
        final GroupUpdateType updateType = groupUpdate.updateType;
        // Each check runs only if every earlier one failed, so a type accepted by two helpers goes
        // to the earlier one.
        if (ContactJoinHelper.isSomebodyNewJoins(updateType)) {
            BbmLog.logGestureEvent("new user onClick", GroupUpdatesFragment.class);
            final Activity activity = this.fragment.getActivity();
            // Joins open from the activity and the update alone; every other branch also passes
            // the fragment's group URI.
            ContactJoinHelper.openJoinedConversation(activity, groupUpdate);
        }
        else {
            if (GroupPictureIntentHelper.isPictureEvent(updateType)) {
                BbmLog.logGestureEvent("group picture onClick", GroupUpdatesFragment.class);
                GroupPictureIntentHelper.openPictureComments(this.fragment.getActivity(), this.fragment.groupUri, groupUpdate);
            }
            else {
                if (GroupListItemHelper.isListItemEvent(updateType)) {
                    BbmLog.logGestureEvent("group list onClick", GroupUpdatesFragment.class);
                    GroupListItemHelper.openListItems(this.fragment.getActivity(), this.fragment.groupUri, groupUpdate);
                }
                else {
                    if (GroupListCommentHelper.isListCommentPost(updateType)) {
                        BbmLog.logGestureEvent("group list comment onClick", GroupUpdatesFragment.class);
                        GroupListCommentHelper.openListComments(this.fragment.getActivity(), this.fragment.groupUri, groupUpdate);
                    }
                    else {
                        if (GroupEventHelper.isEventChange(updateType)) {
                            BbmLog.logGestureEvent("group calendar onClick", GroupUpdatesFragment.class);
                            GroupEventHelper.openEventDetails(this.fragment.getActivity(), this.fragment.groupUri, groupUpdate);
                        }
                    }
                }
            }
        }
    }
}

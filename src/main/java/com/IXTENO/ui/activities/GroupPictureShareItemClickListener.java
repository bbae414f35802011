/*
 * When a group row is tapped, records that group's URI on the share activity and starts the
 * activity's selection observer.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class GroupPictureShareItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GroupPictureShareActivity activity;

    GroupPictureShareItemClickListener(GroupPictureShareActivity grouppictureshareactivity)
    {
        activity = grouppictureshareactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // groupUri has to be set before startSelectionObserver runs; ShareTask reads this field to
        // query the group's conversations.
        activity.groupUri = activity.contactsAdapter.getComment(position).uri;
        GroupPictureShareActivity.startSelectionObserver(activity);
    }
}

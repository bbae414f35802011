/*
 * When a list item is clicked, puts that channel's URI into the activity's own launching intent
 * under "picked channel". It returns that intent as the result and finishes the picker.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.model.ChannelInfo;

final class ChannelPickerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ChannelPickerActivity activity;

    ChannelPickerItemClickListener(ChannelPickerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // The launching intent is reused as the result, so any extras the caller sent come back
        // alongside the picked URI.
        Intent intent = activity.getIntent();
        intent.putExtra("picked channel", ((ChannelInfo)activity.channelAdapter.getItem(position)).uri);
        // The result is RESULT_FIRST_USER, not RESULT_OK, so the caller must check for it.
        activity.setResult(Activity.RESULT_FIRST_USER, intent);
        activity.finish();
    }
}

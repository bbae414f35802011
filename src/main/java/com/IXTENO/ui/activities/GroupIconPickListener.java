/*
 * On a grid click, writes the chosen icon's resource id and its position into the activity's own
 * launch intent. It then returns that intent as the result with code 200 and closes the screen.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;

// listener for grid item clicks, returns user's selection to sender
final class GroupIconPickListener implements AdapterView.OnItemClickListener {
    final GroupsIconActivity activity;

    GroupIconPickListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The launching intent is reused as the result data, so any extras it already carries go
        // back along with the two new ones.
        Intent data = this.activity.getIntent();
        TypedArray photos = this.activity.getResources().obtainTypedArray(R.array.group_icons);
        data.putExtra("group_icon_resource_id", photos.getResourceId(position, 0));
        data.putExtra("group_icon_position", position);
        photos.recycle();
        this.activity.setResult(200, data);
        this.activity.finish();
    }
}

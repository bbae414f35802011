/*
 * Starts the activity for the tapped icon source. The option's type, shifted down by one, indexes
 * ProfileIconSourceSwitchMap.sourceTypeMap. Case 1 opens an image picker with request code 1, and
 * case 2 opens ProfileDefaultIconActivity with request code 2.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.util.ToastUtil;

final class ProfileIconSourceItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileIconSourceActivity activity;

    ProfileIconSourceItemClickListener(ProfileIconSourceActivity profileIconSourceActivity) {
        this.activity = profileIconSourceActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Types start at 1, so type 1 reads index 0. An entry that was never filled holds 0 and
        // falls to the default branch.
        switch (ProfileIconSourceSwitchMap.sourceTypeMap[this.activity.sourceAdapter.getOption(position).type - 1]) {
            case 1:
                this.activity.startActivityForResult(ToastUtil.createImagePickIntent(this.activity), 1);
                return;
            case 2:
                this.activity.startActivityForResult(new Intent(this.activity, ProfileDefaultIconActivity.class), 2);
                return;
            default:
                return;
        }
    }
}

package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProfileDefaultIconItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileDefaultIconActivity activity;

    ProfileDefaultIconItemClickListener(ProfileDefaultIconActivity profileDefaultIconActivity) {
        this.activity = profileDefaultIconActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes avatarFiles directly, so the list order must match that array.
        String avatarFile = this.activity.avatarFiles[position];
        Intent intent = new Intent();
        intent.putExtra("file", avatarFile);
        // The chosen path is returned under the "file" extra.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}

/*
 * Adapts the activity's avatarFiles array: each position shows the image decoded from that file
 * path, and the item is the path itself. The count is the array length, so the array must be set
 * before the adapter is queried.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.IXTENO.R;

public final class ProfileDefaultIconAdapter extends BaseAdapter {
    final ProfileDefaultIconActivity activity;
    private final Context context;

    public ProfileDefaultIconAdapter(ProfileDefaultIconActivity profileDefaultIconActivity, Context context) {
        this.activity = profileDefaultIconActivity;
        this.context = context;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View inflate;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused, but the drawable is decoded from the file again on every
        // call. Drawable.createFromPath returns null for a path it cannot decode, which leaves the
        // image empty.
        if (view == null) {
            inflate = layoutInflater.inflate(R.layout.list_item_profile_icon, null);
        } else {
            inflate = view;
        }
        ((ImageView) inflate.findViewById(R.id.profile_icon)).setImageDrawable(Drawable.createFromPath(this.activity.avatarFiles[position]));
        return inflate;
    }

    @Override
    public final int getCount() {
        return this.activity.avatarFiles.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.avatarFiles[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }
}

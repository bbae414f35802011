/*
 * Feeds the group icon grid a fixed number of cells, set at construction. Each cell is inflated
 * once or recycled, and its image is loaded by position from the R.array.group_icons typed array,
 * the same array the pick listener reads on a click.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.IXTENO.R;

// adapter for icon grid view
public final class GroupIconAdapter extends BaseAdapter {
    final GroupsIconActivity activity;
    /**
     * Number of cells shown. Positions index into R.array.group_icons, where getResourceId falls
     * back to 0 for an index with no resource.
     */
    private final int count;
    private final LayoutInflater inflater;

    public GroupIconAdapter(GroupsIconActivity activity, Context context, int icons) {
        this.activity = activity;
        this.count = icons;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object getItem(int position) {
        // No item objects are exposed. Click handling works from the position alone.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only a null convertView is inflated, and without a parent. Recycled cells are reused as
        // they are.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_group_icon, null);
        }
        // set icon
        ImageView icon = (ImageView) convertView.findViewById(R.id.group_icon);
        // The typed array is obtained on each call and recycled right after one id is read, so
        // nothing is held between cells.
        TypedArray photos = this.activity.getResources().obtainTypedArray(R.array.group_icons);
        icon.setImageDrawable(this.activity.getResources().getDrawable(photos.getResourceId(position, 0)));
        photos.recycle();
        return convertView;
    }
}

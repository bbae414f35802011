package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.IXTENO.R;
import com.IXTENO.util.inlineimage.InlineImageManager;
import com.IXTENO.util.inlineimage.InlineImageType;

/**
 * Provides data and generates views for the grid of emoticons.
 *
 */
final class EmoticonPickerAdapter extends BaseAdapter {

    final EmoticonPicker picker;

    EmoticonPickerAdapter(final EmoticonPicker picker) {
        this.picker = picker;
    }

    @Override
    public int getCount() {
        // One cell per indexToPosition entry; every position below is translated through it.
        return picker.indexToPosition.size();
    }

    @Override
    public Object getItem(int position) {
        return picker.emoticons.get(picker.indexToPosition.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Size and ID are set only on a new view and recycled views keep them, while the image and
        // tag are reset on every bind.
        if (view == null) {
            view = new ImageView(picker.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(picker.itemWidth, picker.itemHeight));
            view.setId(R.id.emoticon_image);
        }

        // Show the emoticon image and tag the view with the emoticon's name
        ((ImageView) view).setImageDrawable(InlineImageManager.getInstance(picker.getContext()).getDrawable(picker.indexToPosition.get(position), picker.itemHeight, InlineImageType.EMOTICONS));
        view.setTag(picker.emoticons.get(picker.indexToPosition.get(position)).name);
        return view;
    }
}

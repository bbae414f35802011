package com.IXTENO.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.IXTENO.R;

final class StickerTabAdapter extends BaseAdapter {

    final EmoticonStickerPager pager;

    Context context;

    public StickerTabAdapter(final EmoticonStickerPager pager, final Context context) {
        this.pager = pager;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One tab per pack ID; recentStickers needs at least as many entries, because getView
        // indexes it by the same position.
        return pager.stickerPaths.size();
    }

    @Override
    public Object getItem(final int position) {
        return pager.stickerPaths.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the ID
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final TabViewHolder holder;

        // If this a new view, we need to create the holder as well
        if (view == null) {
            holder = new TabViewHolder(this);

            // Inflate the layout and bind views
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.picker_tab_item, parent, false);

            holder.icon = (ImageView) view.findViewById(R.id.picker_tab_icon);

            // The holder rides on the view tag, so recycled views skip the findViewById lookup.
            view.setTag(holder);
        } else {
            holder = (TabViewHolder) view.getTag();

            // Clear the previous image
            holder.icon.setImageDrawable(null);
        }

        // Tell if this view is currently selected
        final boolean selected = position == pager.tabBarPosition;

        // Highlight the selected tab, otherwise keep empty
        view.setBackgroundResource(selected ? R.drawable.picker_tab_highlight : R.color.transparent);

        final Uri icon = Uri.parse(pager.recentStickers.get(position));
        // The icon URL comes from recentStickers at the same index as the pack ID.
        pager.imageWorker.loadImage(icon.toString(), holder.icon);

        // Dim the icons of unselected tabs
        holder.icon.setAlpha(selected ? 1.0f : 0.7f);

        return view;
    }
}

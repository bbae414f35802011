/*
 * Grid version of the file picker adapter. It keeps the base class's sorted file list but inflates
 * grid cells showing an icon, the name and one details line. Folders get a grid folder icon and a
 * child count. Image files get a thumbnail from the picker's shared grid loader, and other files
 * get a type icon plus date and size.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.FileCopier;

import java.io.File;

final class FilePickerGridAdapter extends FilePickerBaseAdapter
{
    /**
     * Constructor
     *
     * @param 	context 		the context
     */
    public FilePickerGridAdapter(final FilePickerActivity activity, final Context context)
    {
        super(context);
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FilePickerGridHolder holder;
        File file = (File)getItem(position);
        if(convertView == null)
        {
            convertView = LayoutInflater.from(super.context).inflate(R.layout.list_item_file_picker_grid, parent, false);
            holder = new FilePickerGridHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.details = (TextView)convertView.findViewById(R.id.details);
            convertView.setTag(holder);
            // The height is set only when a cell is first inflated, from the activity's shared
            // gridItemWidth; recycled cells keep the height they already have.
            AbsListView.LayoutParams param = (AbsListView.LayoutParams)convertView.getLayoutParams();
            param.height = FilePickerActivity.gridItemWidth;
        } else
        {
            holder = (FilePickerGridHolder)convertView.getTag();
        }
        holder.name.setText(file.getName());
        if(file.isDirectory())
        {
            holder.icon.setImageResource(R.drawable.file_picker_grid_folder);
            int childCount = countChildren(file);
            holder.details.setText(context.getResources().getQuantityString(R.plurals.file_picker_items, childCount, new Object[] {
                Integer.valueOf(childCount)
            }));
        } else
        {
            // Grid thumbnails go through the separate grid loader with no explicit size, unlike
            // list rows, which request a size.
            if(FileCopier.isImage(file.getPath()))
                FilePickerActivity.gridImageLoader.loadImage(file.getPath(), holder.icon);
            else
                holder.icon.setImageResource(FileCopier.getIconResource(file.getPath()));
            // Date and size are joined as "<date>, <size>"; the date is formatted with the
            // activity as context, the size with the adapter's context.
            holder.details.setText((new StringBuilder()).append(DateUtilsCompat.formatDateRange(activity, file.lastModified(), 65556)).append(", ").append(FileCopier.formatFileSize(context, file.length())).toString());
        }
        return convertView;
    }

    final FilePickerActivity activity;

}

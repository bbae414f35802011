/*
 * Adapter for file search results. It reuses the base class's file list, setFiles and sorting but
 * inflates its own row layout. Each row shows a folder or type icon, the file name and the file's
 * path. Unlike the picker adapters, it never loads image thumbnails.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.util.FileCopier;

import java.io.File;

final class FileSearchAdapter extends FilePickerBaseAdapter
{
    /**
     * Constructor
     *
     * @param 	context 		the context
     */
    public FileSearchAdapter(final FileSearchActivity activity, final Context context)
    {
        super(context);
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FileSearchHolder holder;
        File file = (File)getItem(position);
        // Holders are created only for freshly inflated rows and reused through the view tag
        // afterwards.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(super.context).inflate(R.layout.list_item_file_picker_search_list, parent, false);
            holder = new FileSearchHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.filename = (TextView)convertView.findViewById(R.id.filename);
            holder.path = (TextView)convertView.findViewById(R.id.path);
            convertView.setTag(holder);
        } else
        {
            holder = (FileSearchHolder)convertView.getTag();
        }
        // Directories use the list folder icon; every other entry gets an icon chosen from its
        // path, so images show a type icon, not a preview.
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.file_picker_list_folder : FileCopier.getIconResource(file.getPath()));
        holder.filename.setText(file.getName());
        // The path is shown as the File holds it; for results from SearchFilesTask it starts at
        // the external storage directory.
        holder.path.setText(file.getPath());
        return convertView;
    }

    final FileSearchActivity activity;

}

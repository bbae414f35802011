/*
 * List adapter for the file picker. setFiles copies the given files into the adapter's own list,
 * sorts them and notifies the view; getView binds each row through a holder kept in the view's
 * tag. Directory rows show the folder name and a pluralised child count. File rows show an image
 * thumbnail or a type icon, with name, modification date and size. Subclasses override getView for
 * other layouts and reuse files, context and countChildren.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.FileCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FilePickerBaseAdapter extends BaseAdapter
{

    /**
     * Constructor
     *
     * @param 	context 		the context
     */
    public FilePickerBaseAdapter(Context context)
    {
        // The list is created once and is final; setFiles replaces its contents, not the
        // reference, so subclasses always read the same list object.
        files = new ArrayList<File>();
        this.context = context;
    }

    /**
     * Sets the files
     *
     * @param 	files the new files to set
     */
    public final void setFiles(List<File> files)
    {
        this.files.clear();
        // A null argument leaves the adapter empty instead of throwing.
        if(files != null)
            this.files.addAll(files);
        sortFiles(FileSortType.DEFAULT, true);
    }

    public final void sortFiles(int sortMode, boolean ascending)
    {
        // Collections.sort is stable, so files the comparator ties keep their relative order;
        // notifyDataSetChanged then makes the attached view redraw with the new order.
        Collections.sort(files, new FileSortComparator(this,sortMode ,ascending));
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return files.size();
    }

    public Object getItem(int position)
    {
        return files.get(position);
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        File file = (File)getItem(position);
        FilePickerListHolder holder;
        // A row is inflated only when no recycled view is passed in; recycled rows already carry
        // their holder in the tag.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_file_picker_list, parent, false);
            holder = new FilePickerListHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.folderName = (TextView)convertView.findViewById(R.id.folder_name);
            holder.filenameInput = (TextView)convertView.findViewById(R.id.filename_input);
            holder.date = (TextView)convertView.findViewById(R.id.date);
            holder.size = (TextView)convertView.findViewById(R.id.size);
            convertView.setTag(holder);
        } else
        {
            holder = (FilePickerListHolder)convertView.getTag();
        }
        // Recycled rows can come from either kind of entry, so every optional view is hidden first
        // and the branch below shows only the ones it fills; a folder row never keeps a date from
        // an earlier file.
        holder.folderName.setVisibility(View.GONE);
        holder.filenameInput.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);
        if(file.isDirectory())
        {
            holder.folderName.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.file_picker_list_folder);
            holder.folderName.setText(file.getName());
            int childCount = countChildren(file);
            // getQuantityString picks the plural form from childCount and formats the same number
            // into it, so a folder with 1 entry and one with 5 get different wording.
            holder.size.setText(context.getResources().getQuantityString(R.plurals.file_picker_items, childCount, new Object[] {
                Integer.valueOf(childCount)
            }));
        } else
        {
            if(FileCopier.isImage(file.getPath()))
                if(convertView.getContext() != null && convertView.getContext().getResources() != null)
                {
                    int iconSize = (int)convertView.getContext().getResources().getDimension(R.dimen.file_picker_list_item_icon_size);
                    FilePickerActivity.listImageLoader.loadImageAtSize(file.getPath(), holder.icon, iconSize, iconSize);
                } else
                {
                    FilePickerActivity.listImageLoader.loadImageAtSize(file.getPath(), holder.icon, holder.icon.getWidth(), holder.icon.getHeight());
                }
            else
                holder.icon.setImageResource(FileCopier.getIconResource(file.getPath()));
            holder.filenameInput.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.filenameInput.setText(file.getName());
            holder.date.setText(DateUtilsCompat.formatDateRange(context, file.lastModified(), 65556));
            holder.size.setText(FileCopier.formatFileSize(context, file.length()));
        }
        return convertView;
    }

    /**
     * File.list returns null for a path it cannot list, such as an unreadable directory; that case
     * counts as zero children.
     */
    protected static int countChildren(File directory)
    {
        String children[] = directory.list();
        return children != null ? children.length : 0;
    }

    /**
     * Linear scan matching bare names only, not paths, so the same name in two folders still
     * matches; TextUtils.equals tolerates null.
     */
    protected final boolean containsFileName(String fileName)
    {
        for(Iterator iterator = files.iterator(); iterator.hasNext();)
        {
            File file = (File)iterator.next();
            if(TextUtils.equals(file.getName(), fileName))
                return true;
        }

        return false;
    }

    protected final List<File> files;
    protected final Context context;

}

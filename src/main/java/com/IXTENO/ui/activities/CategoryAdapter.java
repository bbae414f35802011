/*
 * Adapter for the category picker list. Each row shows a category's display name with its contact
 * count, plus a mark when the activity's userUriList passes the containsAll check against that
 * category's users. newView stores a view holder as the row's tag, and bindView reads it back. A
 * clicked entry is turned into its id as a string.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.UserReference;
import com.IXTENO.ui.CachedIdListAdapter;

import java.util.ArrayList;
import java.util.List;

final class CategoryAdapter extends CachedIdListAdapter
{
    final SelectCategoryActivity activity;

    public CategoryAdapter(final SelectCategoryActivity activity, final Value value)
    {
        super(value);
        this.activity = activity;
    }

    /**
     * Returns the id in the same string form that bindView uses to look up category contents.
     */
    public final Object onItemClicked(final Object item)
    {
        return String.valueOf(((NamedEntry)item).id);
    }

    public final View newView(final int index, final View convertView, final ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(this.activity);
        final View view = inflater.inflate(R.layout.list_item_select_category, parent, false);
        final SelectCategoryViewHolder holder = new SelectCategoryViewHolder(this, (byte)0);
        holder.categoryName = (TextView)view.findViewById(R.id.category_name);
        holder.currentCategoryIcon = (TextView)view.findViewById(R.id.current_category);
        view.setTag((Object)holder);
        return view;
    }

    public final void bindView(final View cellView, final Object item)
    {
        final NamedEntry category = (NamedEntry)item;
        final SelectCategoryViewHolder holder = (SelectCategoryViewHolder)cellView.getTag();
        // Contents are fetched from the static data store on every bind, and the list's size fills
        // the count placeholder in the row text.
        final List<UserReference> contacts = SelectCategoryActivity.dataStore.getCategoryContents(String.valueOf(category.id)).getValue();
        holder.categoryName.setText((CharSequence)this.activity.getString(R.string.select_category_with_count, new Object[] { MessageTextFormatter.displayName(category), contacts.size() }));
        // Stays false when no user list was passed in, so no row shows the mark.
        boolean isSelApat = false;
        if (this.activity.userUriList != null)
        {
            final List<String> userUris = new ArrayList<String>();
            for (final UserReference ref : contacts)
            {
                userUris.add(ref.userUri);
            }
            // The URIs of the category's contacts are gathered first so they can be compared with
            // the activity's list as plain strings.
            isSelApat = SelectCategoryActivity.containsAll(userUris, activity.userUriList);
        }
        if (isSelApat)
        {
            // INVISIBLE, unlike GONE, keeps the mark's space in the
            // row.
            holder.currentCategoryIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.currentCategoryIcon.setVisibility(View.INVISIBLE);
        }
    }
}

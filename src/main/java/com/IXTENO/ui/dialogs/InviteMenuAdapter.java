/*
 * List adapter for the invite menu that shows one row per InviteMenuItem plus an extra final row
 * for cancel. The superclass gets a String array of size items.size()+1 only to set the row count,
 * and getView never reads its entries. It takes title and icon resource ids from the items list
 * instead. Rows are inflated once and reuse a view holder stored in the view's tag.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;

import java.util.List;

public final class InviteMenuAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final List<InviteMenuItem> items;
    /**
     * Holds the holder of the row bound last; each getView call reassigns it before use.
     */
    private InviteMenuViewHolder holder;
    
    public InviteMenuAdapter(final Context context, List<InviteMenuItem> items) {
        super(context, R.layout.view_invite_menu_list_item, new String[items.size() + 1]);
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final View getView(final int position, View rowView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(rowView == null) {
            rowView = inflater.inflate(R.layout.view_invite_menu_list_item, (ViewGroup)null);
            this.holder = new InviteMenuViewHolder(this);
            holder.icon = (ImageView)rowView.findViewById(R.id.icon);
            holder.title = (TextView)rowView.findViewById(R.id.title);
            this.holder.cancel = (TextView)rowView.findViewById(R.id.cancel);
            rowView.setTag(this.holder);
        }
        else {
            this.holder = (InviteMenuViewHolder)rowView.getTag();
        }
        
        // The extra last row is the cancel entry.
        final boolean cancel = (position == this.getCount() - 1);

        // The cancel row keeps whatever title and icon its recycled view had and only hides them.
        // With three items, position 3 is the cancel row.
        if(! cancel) {
            this.holder.title.setText(this.items.get(position).titleResId);
            this.holder.icon.setImageResource(this.items.get(position).iconResId);
        }
        this.holder.icon.setVisibility(cancel ? View.GONE : View.VISIBLE);
        this.holder.title.setVisibility(cancel ? View.GONE : View.VISIBLE);
        this.holder.cancel.setVisibility(cancel ? View.VISIBLE  : View.GONE);
        return rowView;
    }
}

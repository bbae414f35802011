/*
 * Renders a list of PurchaseOption entries as rows with an HTML title and an optional icon.
 * Recycled rows are reused through a PaymentMenuViewHolder stored in each row's tag.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.IXTENO.R;
import com.IXTENO.ui.views.HtmlTextView;

import java.util.List;

final class PaymentMenuAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<PurchaseOption> items;
    private PaymentMenuViewHolder holder;

    public PaymentMenuAdapter(Context context, List<PurchaseOption> items) {
        // The superclass gets an array of nulls only so that getCount equals the number of
        // options; row content comes from items.
        super(context, R.layout.view_payment_menu_list_item, new String[items.size()]);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflates the row without a parent. A holder is created only for a newly inflated row
            // and is saved in its tag for later reuse.
            convertView = inflater.inflate(R.layout.view_payment_menu_list_item, null);
            holder = new PaymentMenuViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (HtmlTextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);

        } else {
            holder = (PaymentMenuViewHolder) (convertView.getTag());
        }

        PurchaseOption item = items.get(position);
        holder.title.setHtmlText(item.title);
        
        // An iconRes of 0 means no icon, so the icon view is removed from the layout.
        if (item.iconRes == 0) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(item.iconRes);
        }

        // Only SINGLE_LINE limits the title to one line; any other mode, such as MULTI_LINE, lets
        // it wrap.
        holder.title.setSingleLine(item.lineMode == LineMode.SINGLE_LINE);
        
        return convertView;
    }
}

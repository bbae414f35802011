/*
 * Builds a rating list with one row per RatingItem plus a final cancel row. Positions 0 to 4 show
 * 5, 4, 3, 2 and 1 stars with the item's title, and the last row shows only the cancel text. Rows
 * are recycled through a RatingViewHolder kept in the view tag, so each call sets every visibility
 * again instead of relying on the row's previous state.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;

import java.util.List;

public final class RatingAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<RatingItem> items;
    private RatingViewHolder holder;
    
    public RatingAdapter(Context context, List<RatingItem> items) {
        // The extra slot is for the cancel row. The array holds only nulls and makes getCount
        // equal items.size() + 1, for example 6 with five ratings.
        super(context, R.layout.view_voice_call_rating_list_item, new String[items.size() + 1]);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_voice_call_rating_list_item, null);
            holder = new RatingViewHolder(this);
            holder.ratingStars = (LinearLayout) convertView.findViewById(R.id.rating_stars);
            holder.star1 = (ImageView) convertView.findViewById(R.id.star_1);
            holder.star2 = (ImageView) convertView.findViewById(R.id.star_2);
            holder.star3 = (ImageView) convertView.findViewById(R.id.star_3);
            holder.star4 = (ImageView) convertView.findViewById(R.id.star_4);
            holder.star5 = (ImageView) convertView.findViewById(R.id.star_5);
            holder.ratingTitle = (TextView) convertView.findViewById(R.id.rating_title);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.cancel);
            convertView.setTag(holder);
        } else {
            holder = (RatingViewHolder) (convertView.getTag());
        }
        
        // With five items getCount is 6, so position 5 is the cancel row and positions 0 to 4
        // index into items.
        boolean isCancel = (position == getCount() -1);

        if (!isCancel) {
            // Sets the rating bar options and rating titles.
            RatingItem item = items.get(position);
            // titleRes is passed as an int, so it is treated as a string resource id.
            holder.ratingTitle.setText(item.titleRes);

            // All five stars are shown first because a recycled row may still have stars hidden
            // from an earlier position.
            holder.star1.setVisibility(View.VISIBLE);
            holder.star2.setVisibility(View.VISIBLE);
            holder.star3.setVisibility(View.VISIBLE);
            holder.star4.setVisibility(View.VISIBLE);
            holder.star5.setVisibility(View.VISIBLE);
            // Positions above 4 fall to default and keep all five stars.
            switch (position) {
                case 0: // 5 star rating item.
                    holder.star1.setVisibility(View.VISIBLE);
                    holder.star2.setVisibility(View.VISIBLE);
                    holder.star3.setVisibility(View.VISIBLE);
                    holder.star4.setVisibility(View.VISIBLE);
                    holder.star5.setVisibility(View.VISIBLE);
                    break;
                case 1: // 4 star rating item.
                    holder.star5.setVisibility(View.GONE);
                    break;
                // Cases 4 and 3 fall through on purpose. Position 4 hides stars 2 to 5 and leaves
                // one, position 3 hides stars 3 to 5 and leaves two, and position 2 hides stars 4
                // and 5 and leaves three.
                case 4: // 1 star rating item.
                    holder.star2.setVisibility(View.GONE);
                case 3: // 2 star rating item.
                    holder.star3.setVisibility(View.GONE);
                case 2: // 3 star rating item.
                    holder.star4.setVisibility(View.GONE);
                    holder.star5.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Show the elements relevant to either a voice call rating item or the cancel item.
        holder.ratingStars.setVisibility(isCancel ? View.GONE : View.VISIBLE);
        holder.ratingTitle.setVisibility(isCancel ? View.GONE : View.VISIBLE);
        holder.cancelButton.setVisibility(isCancel ? View.VISIBLE : View.GONE);

        return convertView;
    }
    
}

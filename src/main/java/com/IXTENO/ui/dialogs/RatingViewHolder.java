/*
 * Caches the five star images, the star container, the title and the cancel text of a rating row
 * so RatingAdapter can reuse a row without looking up its views again.
 */
package com.IXTENO.ui.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RatingViewHolder {

    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    LinearLayout ratingStars;
    TextView ratingTitle;
    TextView cancelButton;
    final RatingAdapter adapter;
    
    RatingViewHolder(RatingAdapter adapter) {
        this.adapter = adapter;
    }
    
}

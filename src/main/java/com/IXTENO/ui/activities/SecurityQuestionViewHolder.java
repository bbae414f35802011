/*
 * Caches the row views of SecurityQuestionAdapter. title is set only for drop-down rows, while
 * question and badge are set for both row kinds.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SecurityQuestionViewHolder
{

    SecurityQuestionViewHolder(SecurityQuestionAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    final SecurityQuestionAdapter adapter;
    ImageView badge;
    TextView question;
    TextView title;
}

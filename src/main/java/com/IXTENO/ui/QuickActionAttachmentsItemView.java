package com.IXTENO.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ImageResult;

/**
 * Single item view of Quick actions attachment category
 */
public class QuickActionAttachmentsItemView extends CustomView {

	private final ObservingImageView imageView;
	private final TextView labelView;

	public QuickActionAttachmentsItemView(final Context context) {
		super(context);
		// Inflated into this view; item_image must be an ObservingImageView or the cast below
		// fails.
		LayoutInflater.from(context).inflate(R.layout.view_quick_action_attachments_item, this, true);

		imageView = (ObservingImageView) findViewById(R.id.item_image);
		labelView = (TextView) findViewById(R.id.item_label);
	}

	/**
	 * Setter for string resource item text
	 *
	 * @param id
	 *            resource id
	 */
	public void setLabel(final int id) {
		labelView.setText(getContext().getResources().getString(id));
	}

	public void setLabel(final String value) {
		labelView.setText(value);
	}

	/**
	 * Setter for item icon
	 *
	 * @param id
	 *            resource id
	 */
	public void setIcon(final int id) {
		// Goes through the observing image path, so an unloadable id is logged instead of thrown.
		imageView.setImageResource(id);
	}

	public void setIcon(final Value<ImageResult> value) {
		// The value must be non-null.
		imageView.setObservableImage(value);
	}

}

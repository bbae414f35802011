/*
 * An attachment preview row with a thumbnail, a primary and a secondary text line, a cancel button
 * and a separator. The thumbnail and both texts start hidden, and each setter or getter reveals
 * only its own part. Calling getThumbnail also hides the separator, so asking for the thumbnail is
 * what switches the row to the thumbnail layout.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.IXTENO.R;

public class AttachmentView extends CustomView {
  private final ObservingImageView thumbnailView;
  private final View separator;
  private final TextView primaryText;
  private final TextView secondaryText;
  private final ImageButton cancelButton;

  public AttachmentView(Context context) {
    super(context);

    inflate(context, R.layout.view_attachment, this);

    thumbnailView = (ObservingImageView) findViewById(R.id.attach_image);
    thumbnailView.setVisibility(View.GONE);
    primaryText = (TextView) findViewById(R.id.attach_primary_text);
    primaryText.setVisibility(View.GONE);
    secondaryText = (TextView) findViewById(R.id.attach_secondary_text);
    secondaryText.setVisibility(View.GONE);
    cancelButton = (ImageButton) findViewById(R.id.attach_cancel);

    separator = findViewById(R.id.attach_separator);
  }

  public void setPrimaryText(String text) {
    primaryText.setVisibility(View.VISIBLE);
    primaryText.setText(text);
  }

  public void setSecondaryText(String text) {
    secondaryText.setVisibility(View.VISIBLE);
    // The secondary text is wrapped in parentheses, so "2 MB" is shown as "(2 MB)".
    secondaryText.setText("(" + text + ")");
  }

  public ObservingImageView getThumbnail() {
    thumbnailView.setVisibility(View.VISIBLE);
    // The separator is hidden once the thumbnail takes its place.
    separator.setVisibility(View.GONE);
    return thumbnailView;
  }

  public void setCancelButtonOnClickListener(OnClickListener listener) {
    cancelButton.setOnClickListener(listener);
  }
}

/*
 * A clickable footer action-bar entry made from an inflated layout that holds a badge image, an
 * icon and a text label. Every constructor goes through the three-argument one, which inflates the
 * child views before it applies any styled attributes, so the convenience constructors can then
 * overwrite the icon and title. The label's visibility is recomputed from its current text and the
 * minimal-mode flag whenever setText or setMinimalMode changes either of them.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

public class ActionBarItem extends CustomView {

  /**
   * When true, the label stays hidden even if it has text.
   */
  private boolean minimalMode = false;

  private ImageView badgeView;
  private ImageView iconView;
  private TextView nameView;

  public ActionBarItem(Context context) {
    this(context, null);
  }

  public ActionBarItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ActionBarItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // The child views must exist before the attribute values below are applied to them.
    initViews(context);

    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ActionBarItem, defStyle, 0);

      // The attribute indexes are used as icon at 2, text at 1 and badge flag at 0, and a missing
      // icon keeps whatever the layout supplies.
      Drawable drawable = typedArray.getDrawable(2);
      if (drawable != null) {
        iconView.setImageDrawable(drawable);
      }

      // Goes through setText so that null becomes an empty string and the label is hidden when it
      // has no text.
      setText(typedArray.getText(1));

      // The badge is hidden unless the attribute is explicitly true.
      badgeView.setVisibility(typedArray.getBoolean(0, false) ? View.VISIBLE : View.GONE);

      typedArray.recycle();
    }
  }

  public ActionBarItem(Context context, int drawable, int title) {
    this(context, null);

    iconView.setImageResource(drawable);
    nameView.setText(title);
  }

  public ActionBarItem(Context context, int drawable, int title, int titleTextColor) {
    this(context, null);

    iconView.setImageResource(drawable);
    nameView.setText(title);
    nameView.setTextColor(titleTextColor);
  }

  public ActionBarItem(Context context, Drawable drawable, int title) {
    this(context, null);

    iconView.setImageDrawable(drawable);
    nameView.setText(title);
  }

  private void initViews(Context context) {
    setClickable(true);
    inflate(context, R.layout.view_footer_actionbar_item, this);

    badgeView = (ImageView) findViewById(R.id.actionbar_badge);
    iconView = (ImageView) findViewById(R.id.actionbar_icon);
    nameView = (TextView) findViewById(R.id.actionbar_name);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Passes the state down so that the icon and label can follow the item's enabled state.
    iconView.setEnabled(enabled);
    nameView.setEnabled(enabled);
  }

  public void setText(CharSequence text) {
    nameView.setText(text != null ? text : "");
    updateNameVisibility();
  }

  private void updateNameVisibility() {
    CharSequence text = nameView.getText();
    // For example, the text "Share" with minimal mode off is shown, while an empty text or minimal
    // mode on gives GONE.
    nameView.setVisibility((text == null || text.length() == 0 || minimalMode) ? View.GONE : View.VISIBLE);
  }

  public void setIcon(int icon) {
    iconView.setImageResource(icon);
  }

  public void setMinimalMode(boolean enable) {
    // Only a real change triggers a visibility update.
    if (minimalMode != enable) {
      minimalMode = enable;
      updateNameVisibility();
    }
  }
}

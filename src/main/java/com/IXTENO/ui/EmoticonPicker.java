/*
 * Shows the inline emoticons in a grid, sized so a set number of columns fills the screen width.
 * Taps go through EmoticonItemClickListener, which this view hands to the grid, together with the
 * listener stored here. insertEmoticonText is the shared helper that writes an emoticon into an
 * EditText. The static fields publish the last measured picker's window position, size and
 * visibility, so they hold whichever instance measured or changed last.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.util.inlineimage.InlineImageInfo;
import com.IXTENO.util.inlineimage.InlineImageManager;
import com.IXTENO.util.inlineimage.InlineImageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonPicker
  extends LinearLayout
{
  public static boolean visible = false;
  public static int[] locationInWindow = null;
  public static int measuredWidth = -1;
  public static int measuredHeight = -1;
  List<InlineImageInfo> emoticons = new ArrayList<>();
  /**
   * Maps each emoticon's index minus one to its position in the list. For example, index 1 gives
   * key 0. Emoticons with a negative index get no entry.
   */
  final Map<Integer, Integer> indexToPosition = new HashMap<>();
  StringListener listener = null;
  int itemWidth;
  int itemHeight;

  public EmoticonPicker(Context context)
  {
    this(context, null);
  }

  public EmoticonPicker(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public EmoticonPicker(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode())
    {
      this.emoticons = InlineImageManager.getInstance(getContext()).emoticons;
      for (int position = 0; position < this.emoticons.size(); position++)
      {
        InlineImageInfo info = this.emoticons.get(position);
        if (info.index >= 0)
          this.indexToPosition.put(Integer.valueOf(-1 + info.index), Integer.valueOf(position));
      }
      LayoutInflater.from(context).inflate(R.layout.view_emoticon_picker, this, true);
      GridView grid = (GridView)findViewById(R.id.emoticon_grid);
      grid.setOnItemClickListener(new EmoticonItemClickListener(this));
      int columns = getResources().getInteger(R.integer.emoticon_picker_visible_columns_count);
      int spacing = getResources().getDimensionPixelSize(R.dimen.emoticon_picker_icon_spacing);
      // Example: a 1080px screen, 8 columns and 8px spacing leave 1080 - 9 × 8 = 1008, so each
      // item is 126px wide.
      this.itemWidth = ((getResources().getDisplayMetrics().widthPixels - (columns + 1) * spacing) / columns);
      if (this.emoticons.size() > 0)
      {
        Drawable drawable = InlineImageManager.getInstance(getContext()).getDrawable(0, -1.0F, InlineImageType.EMOTICONS);
        float aspectRatio = (float)drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        // The height keeps the first emoticon's aspect ratio: a 2:1 drawable at 126px wide gives
        // 63px. With no emoticons, itemHeight stays 0.
        this.itemHeight = ((int)(this.itemWidth / aspectRatio));
      }
      grid.setAdapter(new EmoticonPickerAdapter(this));
    }
  }

  public static void insertEmoticonText(EditText editText, String emoticon)
  {
    String text = emoticon + " ";
    // A selection of -1 is clamped to 0, and min/max orders a reversed selection. Any selected
    // text is replaced by the emoticon plus a trailing space.
    int start = Math.max(editText.getSelectionStart(), 0);
    int end = Math.max(editText.getSelectionEnd(), 0);
    editText.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Never intercepts, so touches always reach the grid.
    return false;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A new array is made on each pass, so callers that kept the previous one still see old
    // values.
    locationInWindow = new int[2];
    getLocationInWindow(locationInWindow);
    measuredWidth = getMeasuredWidth();
    measuredHeight = getMeasuredHeight();
  }

  public void setEmoticonPickerListener(StringListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    // True only for VISIBLE; both INVISIBLE and GONE set it to false.
    visible = visibility == 0;
  }
}

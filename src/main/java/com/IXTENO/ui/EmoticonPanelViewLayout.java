/*
 * Lays out exactly one child filling its bounds, and on every layout pass works out whether the
 * soft keyboard is showing by comparing the window's visible frame with the root height. While the
 * keyboard is up it stores the keyboard height as EmoticonInputPanel's shared lowerPaneHeight, at
 * least a minimum dimension, and marks the panel's mode Keyboard. When the keyboard is gone it
 * drops a Keyboard mode to None. It also reports lower-panel visibility to a ToggleListener, but
 * only when the visibility changes, and it pushes the stop time of the application's
 * conversationPaneGate timer.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.RepeatingTimer;

public class EmoticonPanelViewLayout
  extends ViewGroup
{
  private EmoticonInputPanel inputPanel;
  private boolean lowerPanelVisible = false;
  private ToggleListener visibilityListener;

  public EmoticonPanelViewLayout(Context context)
  {
    this(context, null);
  }

  public EmoticonPanelViewLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public EmoticonPanelViewLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public void setEmoticonInputPanel(EmoticonInputPanel inputPanel)
  {
    this.inputPanel = inputPanel;
  }

  public void setLowerPanelVisibilityListener(ToggleListener listener)
  {
    this.visibilityListener = listener;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    if (!isInEditMode())
    {
      RepeatingTimer timer = Alaska.getInstance().conversationPaneGate;
      // Once the gate has a start time, each layout moves its stopTime to now. The tick is posted
      // only while the timer is not running, so repeated layouts do not queue duplicates.
      if (timer.startTime != 0L)
      {
        timer.stopTime = System.currentTimeMillis();
        if (!timer.running)
        {
          timer.running = true;
          timer.handler.postDelayed(timer.tickTask, timer.timeoutMillis);
        }
      }
    }
    if (this.inputPanel != null)
    {
      Rect visibleFrame = new Rect();
      getWindowVisibleDisplayFrame(visibleFrame);
      int rootHeight = getRootView().getHeight();
      int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (statusBarId > 0)
        rootHeight -= getResources().getDimensionPixelSize(statusBarId);
      // Example: a root of 1920 minus a 60px status bar gives 1860. A visible frame from 60 to
      // 1100 is 1040 tall, so 820px are hidden and the keyboard counts as up.
      int hiddenHeight = rootHeight - (visibleFrame.bottom - visibleFrame.top);
      // More than 100px hidden below the visible frame means the soft keyboard is up
      if (hiddenHeight > 100)
      {
        EmoticonInputPanel panel = this.inputPanel;
        if (EmoticonInputPanel.lowerPaneHeight != hiddenHeight)
        {
          int minHeight = (int)Alaska.getInstance().getResources().getDimension(R.dimen.input_panel_lower_panel_min_height);
          // The stored height never falls below the minimum dimension, so a short keyboard still
          // leaves a usable pane.
          if (hiddenHeight > minHeight)
            EmoticonInputPanel.lowerPaneHeight = hiddenHeight;
          else
            EmoticonInputPanel.lowerPaneHeight = minHeight;
          panel.lowerPane.getLayoutParams().height = EmoticonInputPanel.lowerPaneHeight;
        }
        // Set directly, without setLowerPanel, so a pending KeyboardShowing becomes Keyboard and
        // no window or focus changes are made.
        panel.lowerPanelMode = LowerPanel.Keyboard;
        panel.lowerPane.setVisibility(View.GONE);
      }
      else if ((hiddenHeight >= 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
          || (hiddenHeight == 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
      {
        EmoticonInputPanel panel = this.inputPanel;
        if (panel.lowerPanelMode == LowerPanel.Keyboard)
          panel.setLowerPanel(LowerPanel.None);
      }
      if (this.visibilityListener != null)
      {
        boolean shown;
        if (this.inputPanel.getLowerPanelMode() != LowerPanel.None)
          shown = true;
        else
          shown = false;
        if (shown != this.lowerPanelVisible)
        {
          this.visibilityListener.onToggled(shown);
          this.lowerPanelVisible = shown;
        }
      }
    }
    View child = getChildAt(0);
    int height = bottom - top;
    int width = right - left;
    // Needs exactly one child.
    child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    child.layout(0, 0, width, height);
  }
}

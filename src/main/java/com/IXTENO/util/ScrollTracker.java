/*
 * Observable scroll listener that records the list's vertical span on screen and fires a change on
 * every scroll.
 */
package com.IXTENO.util;

import android.widget.AbsListView;

import com.IXTENO.d.a.list.ObservableBase;
import com.IXTENO.async.ObserverTracker;

public class ScrollTracker extends ObservableBase implements AbsListView.OnScrollListener
{
  private int scrollTop;
  
  private int scrollBottom;
  
  public final int getScrollTop()
  {
    ObserverTracker.registerDependency(this);
    
    return this.scrollTop;
  }
  
  public final int getScrollBottom()
  {
    ObserverTracker.registerDependency(this);
    
    return this.scrollBottom;
  }

  @Override
  public void onScroll(AbsListView view, int first, int visible, int items)
  {
    int[] viewLocation = new int[2];
  
    view.getLocationOnScreen(viewLocation);
    
    this.scrollTop = viewLocation[1];
    // Bottom is top plus height, so a list at y 200 with height 800 spans 200 to 1000. The row
    // arguments of onScroll are not used.
    this.scrollBottom = this.scrollTop + view.getHeight();
    
    this.fireChange();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // NoOp
  }
}

/*
 * GridView that sends scrolling through a GregetHelper: each constructor builds the helper from
 * the context and attributes and installs it as the base class's scroll listener. Later
 * setOnScrollListener calls are given to the helper instead of replacing it, and transition-effect
 * settings are forwarded to it.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

import cyn.cynthia.animated.GregetEffect;
import cyn.cynthia.animated.GregetHelper;

public class GregetGridView extends GridView
{
  private final GregetHelper mHelper;

  public GregetGridView(Context context)
  {
    super(context);
    this.mHelper = init(context, null);
  }

  public GregetGridView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.mHelper = init(context, attributeSet);
  }

  public GregetGridView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    this.mHelper = init(context, attributeSet);
  }

  private GregetHelper init(Context context, AttributeSet attributeSet)
  {
    GregetHelper helper = new GregetHelper(context, attributeSet);
    // The base setter is called directly because the overridden one goes through mHelper, which is
    // not yet assigned while init runs.
    super.setOnScrollListener(helper);
    return helper;
  }

  @Override
  public final void setOnScrollListener(AbsListView.OnScrollListener listener)
  {
    this.mHelper.setOnScrollListener(listener);
  }

  public void setTransitionEffect(int effect)
  {
    this.mHelper.setTransitionEffect(effect);
  }

  public void setTransitionEffect(GregetEffect effect)
  {
    this.mHelper.setTransitionEffect(effect);
  }

  public void setShouldOnlyAnimateNewItems(boolean onlyNewItems)
  {
    this.mHelper.setShouldOnlyAnimateNewItems(onlyNewItems);
  }
}

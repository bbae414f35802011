package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.ui.LinkifyTextView;

/**
 * Every long click is consumed by returning true, so no further long-click handling runs on these
 * views.
 */
final class SharedAdLongClickListener
  implements View.OnLongClickListener
{
  final SharedAdHolder owner;

  SharedAdLongClickListener(SharedAdHolder paramSharedAdHolder)
  {
    this.owner = paramSharedAdHolder;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    // Same span-flag handling as SharedAdClickListener.
    if (((paramView instanceof LinkifyTextView)) && (!((LinkifyTextView)paramView).spanClicked))
      ((LinkifyTextView)paramView).setSpanClicked(true);
    return true;
  }
}

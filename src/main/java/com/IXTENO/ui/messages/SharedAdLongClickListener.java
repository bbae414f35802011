/*
 * Consumes every long click on the bubble by returning true, and sets spanClicked on a
 * LinkifyTextView source when it is still false.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.ui.LinkifyTextView;

final class SharedAdLongClickListener
  implements View.OnLongClickListener
{
  final SharedAdHolder owner;

  SharedAdLongClickListener(SharedAdHolder holder)
  {
    this.owner = holder;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    if (((view instanceof LinkifyTextView)) && (!((LinkifyTextView)view).spanClicked))
      ((LinkifyTextView)view).setSpanClicked(true);
    return true;
  }
}

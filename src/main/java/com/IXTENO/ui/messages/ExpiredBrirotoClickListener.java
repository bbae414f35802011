package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.ui.activities.ConversationActivity;

/**
 * Assumes the holder's context is a ConversationActivity; any other context makes the cast throw.
 */
final class ExpiredBrirotoClickListener
  implements View.OnClickListener
{
  final RealtimeLocationHolder owner;

  ExpiredBrirotoClickListener(RealtimeLocationHolder paramRealtimeLocationHolder)
  {
    this.owner = paramRealtimeLocationHolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    ((ConversationActivity)owner.context).selectQuickShareAction(2);
  }
}

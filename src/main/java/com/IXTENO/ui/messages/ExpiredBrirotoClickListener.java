/*
 * Handles taps on the icon of an expired outgoing live-location bubble by calling
 * selectQuickShareAction(2) on the holder's context, which must be a ConversationActivity.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.ui.activities.ConversationActivity;

final class ExpiredBrirotoClickListener
  implements View.OnClickListener
{
  final RealtimeLocationHolder owner;

  ExpiredBrirotoClickListener(RealtimeLocationHolder holder)
  {
    this.owner = holder;
  }

  @Override
  public final void onClick(View view)
  {
    ((ConversationActivity)owner.context).selectQuickShareAction(2);
  }
}

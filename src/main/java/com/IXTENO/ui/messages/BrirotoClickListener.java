package com.IXTENO.ui.messages;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.BrirotoViewerActivity;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.briroto.TicketState;

/**
 * Tap handler for a live location bubble. owner.message is read at click time, so it follows the
 * holder's current binding, but brirotoInfo stays as it was when the listener was built.
 */
final class BrirotoClickListener
  implements View.OnClickListener
{
  final TicketState brirotoInfo;
  final RealtimeLocationHolder owner;

  BrirotoClickListener(RealtimeLocationHolder holder, TicketState ticketState)
  {
    this.owner = holder;
    this.brirotoInfo = ticketState;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("ContextPhoto Clicked", MessageWithContextHolder.class);

    // Incoming opens the viewer for this conversation and invite code; outgoing calls the same
    // quick share action as an expired icon. Both paths require the context to be a
    // ConversationActivity.
    if (owner.message.incoming)
    {
      BrirotoManager.getInstance();
      // When BrirotoManager reports it is not available, only a toast is shown.
      if (BrirotoManager.isAvailable(owner.context))
      {
        Intent intent = new Intent(this.owner.context, BrirotoViewerActivity.class);
        intent.putExtra("EXTRA_CONV_URI", MessageTextFormatter.conversationUri(owner.message.conversationId));
        intent.putExtra("EXTRA_SELECTED_CODE", brirotoInfo.inviteCode);
        ((ConversationActivity)this.owner.context).startActivityForResult(intent, 9);
      }
      else
      {
        ToastUtil.showToast(owner.context, this.owner.context.getString(R.string.google_play_services_are_not_available));
      }
    }
    else
    {
      ((ConversationActivity)owner.context).selectQuickShareAction(2);
    }
  }
}

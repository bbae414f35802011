/*
 * On a tap, logs the gesture and passes a contact-remove request for the bound message's sender to
 * DataStore.evict. Unlike accept, it sends no invitation and leaves the views unchanged.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class RejectInviteClickListener
  implements View.OnClickListener
{
  final ReinviteRequestHolder owner;

  RejectInviteClickListener(ReinviteRequestHolder holder)
  {
    this.owner = holder;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("Reject Clicked", ReinviteRequestHolder.class);
    ((DataStore)owner.dataSource).evict(NoOpRequest.contactRemove(owner.message.senderUri));
  }
}

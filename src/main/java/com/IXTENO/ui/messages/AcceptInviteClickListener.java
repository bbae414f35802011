/*
 * Handles a tap on the accept button: it logs the gesture and starts the holder's inviteAction, a
 * ReinviteTask built once per ReinviteRequestHolder.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class AcceptInviteClickListener
  implements View.OnClickListener
{
  final ReinviteRequestHolder owner;

  AcceptInviteClickListener(ReinviteRequestHolder holder)
  {
    this.owner = holder;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("Accept Clicked", ReinviteRequestHolder.class);
    owner.inviteAction.start();
  }
}

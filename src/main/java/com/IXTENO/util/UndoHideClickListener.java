/*
 * Undo action for ChannelHideClickListener. It cancels the toast and sends the same
 * channelHideUpdate request for the owner's channel, with false instead of true.
 */
package com.IXTENO.util;

import com.IXTENO.model.DataStore;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.NoOpRequest;

final class UndoHideClickListener implements View.OnClickListener
{
  final ChannelHideClickListener owner;

  UndoHideClickListener(ChannelHideClickListener owner)
  {
    super();

    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    ToastUtil.cancelToast();
    
    ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.channelHideUpdate(this.owner.channelData.channelUri, false));
  }
}

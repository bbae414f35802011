/*
 * Click handler that hides a channel's updates. It passes a channelHideUpdate request with true
 * for the post's channel to the message model's evict, then shows an undo toast naming the
 * contact. Tapping undo runs UndoHideClickListener, which reads this listener's channelData to
 * send the same request with false.
 */
package com.IXTENO.util;

import com.IXTENO.model.DataStore;
import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.activities.MainActivity;

final class ChannelHideClickListener implements View.OnClickListener
{
  final Activity activity;
  
  final ChannelPost channelData;
  
  final ChannelInfo contact;
  
  ChannelHideClickListener(Activity activity, ChannelPost channelData, ChannelInfo contact)
  {
    super();
    this.activity = activity;
    this.channelData = channelData;
    this.contact = contact;
  }

  @Override
  public final void onClick(View view)
  {
    ((MainActivity)this.activity).slidingMenuHelper.slidingMenu.showContent(true);
    
    // The activity must be a MainActivity, or the cast above throws. The side menu is closed
    // before the hide request is sent.
    String title = this.activity.getString(R.string.update_list_dialog_contact_updates);
    
    ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.channelHideUpdate(this.channelData.channelUri, true));
    
    // The toast text is formatted from the section title and the contact's display name. The undo
    // listener receives this object so it can reach the same channel uri.
    ToastUtil.showUndoToast(this.activity, this.activity.getString(R.string.update_list_dialog_contact_updates_hidden, title, this.contact.displayName), this.activity.getString(R.string.conversation_button_toast_undo), new UndoHideClickListener(this));
  }
}

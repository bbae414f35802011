/*
 * Monitor that waits until the data behind a pending feed action has loaded, then opens the
 * matching context menu in the secondary slide menu. Each call looks up the channel, user or group
 * for the action. It returns false while that lookup is unresolved (MAYBE) and keeps the action.
 * It returns true once the menu is shown or the action is dropped. An action whose target is
 * missing (NO) is logged and dropped without the menu opening.
 */
package com.IXTENO.util;

import android.app.Fragment;
import android.content.Context;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.appdetails.SlideMenuFragment;

public final class PendingActionTask extends AutoMonitor
{
  private final Context context;
  
  private final MainActivity activity;
  
  private final Fragment fragment;
  
  /**
   * Set by the constructor and cleared to null once the action is handled or dropped; after that,
   * every call returns true at once.
   */
  FeedItem pendingAction = null;

  public PendingActionTask(Context context, MainActivity activity, Fragment fragment, FeedItem action)
  {
    super();

    this.pendingAction = action;
    this.context = context;
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  protected final boolean launchInAppUpgrade()
  {
    if(this.pendingAction == null)
    {
      return true;
    }
    
    // A detached fragment makes the call return true, but pendingAction is not cleared here.
    if(this.fragment.isAdded() == false)
    {
      return true;
    }
    
    SlideMenuFragment slideMenu = this.activity.secondaryMenuFragment;
    
    // A type not listed falls through to the code after the switch, which still shows the
    // secondary menu and clears the action.
    switch(this.pendingAction.type)
    {
      case FeedItemType.CHANNEL_POST:
        ChannelPost channelData = (ChannelPost) this.pendingAction.data;
        
        ChannelInfo channelItem = Alaska.getMessageModel().getChannel(channelData.channelUri);
  
        // MAYBE means the channel lookup has not resolved, so false is returned and the action is
        // kept for a later call.
        switch(channelItem.triState)
        {
          case MAYBE:
            return false;
            
          case NO:
            BbmLog.logWarningMessage("No channel found for Uri %s", channelData.channelUri);

            this.pendingAction = null;
            
            return true;
            
          case YES:
            UpdateViewHelper.showChannelMenu(this.context, this.activity, slideMenu, this.pendingAction, channelItem);
            
            break;
        }
        
        break;
        
      case FeedItemType.UPDATE:
        RecentUpdate updateData = (RecentUpdate) this.pendingAction.data;
        
        // Only an update whose own state is YES goes further; any other state drops the action
        // without showing the menu.
        if(updateData.state == TriState.YES)
        {
          ContactProfile contact = Alaska.getMessageModel().getUser(updateData.userUri);
  
          switch(updateData.type)
          {
            // Protected updates return false and keep the action, whatever the user's state.
            case Protected:
              return false;
  
            default:
              switch(contact.state)
              {
                case MAYBE:
                  return false;
        
                case NO:
                  BbmLog.logWarningMessage("No user found for Uri %s", updateData.userUri);
        
                  this.pendingAction = null;
                  
                  return true;
  
                case YES:
                  // The fragment's root view is passed as the anchor for the contact menu.
                  UpdateViewHelper.showContactMenu(this.activity, slideMenu, contact, updateData.type, this.fragment.getView());
                  
                  break;
              }
          }
        }
        else
        {
          this.pendingAction = null;
            
          return true;
        }
        
        break;
        
      case FeedItemType.GROUP_UPDATE:
        GroupSettings group = Alaska.getModels().client.getGroup(this.pendingAction.groupUri);

        // A group's readiness is read from its permission field, with the same MAYBE, NO and YES
        // handling used for channels.
        switch(group.permission)
        {
          case MAYBE:
            return false;
            
          case NO:
            BbmLog.logWarningMessage("No group found for Uri %s", this.pendingAction.groupUri);

            this.pendingAction = null;
            
            return true;
            
          case YES:
            UpdateViewHelper.showGroupMenu(this.context, this.activity, slideMenu, group);
            
            break;
        }

        break;
        
      default:
        break;
    }

    // Reached after a YES case or an unlisted type. The action is cleared after the menu is shown,
    // so it runs only once.
    this.activity.showSecondaryMenu();

    this.pendingAction = null;

    return true;
  }
}

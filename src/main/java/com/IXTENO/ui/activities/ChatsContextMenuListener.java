package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * Maps chat context-menu rows to chat action codes. Local multi-person chats get a different row
 * layout.
 */
final class ChatsContextMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final MainActivity mainActivity;
    final ChannelEntry chat;

    ChatsContextMenuListener(MainActivity mainActivity, ChannelEntry chat)
    {
        super();
        this.mainActivity = mainActivity;
        this.chat = chat;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // True for remote chats and for local one-to-one chats. Only a local multi-person
        // chat takes the else branch.
        if(!chat.isRemote && !chat.channelData.isConference || chat.isRemote)
        {
            switch(i)
            {
            case 0:
                // Row 0 passes 0 for local chats and 1 for remote ones. Row 1 passes 2 in both
                // layouts.
                if(!chat.isRemote)
                    mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 0);
                else
                    mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 1);
                break;

            case 1:
                mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 2);
                break;

            default:
                break;
            }
        } else
        {
            // For a local multi-person chat, row 0 (Block) passes 4 instead.
            switch(i)
            {
            case 0:
                mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 4);
                break;

            case 1:
                mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 2);
                break;

            default:
                break;
            }
        }
        mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}

/*
 * Click handler for the bottom item of the chats context slide menu. It logs the tap and sends
 * chat action code 3 to the main activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class ChatsBottomItemClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;

    ChatsBottomItemClickListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ChatsContextSlideMenu Bottom Item Clicked", MainActivity.class);
        // Unlike the chat row listener, this does not close the slide menu itself.
        mainActivity.onSlideMenuContextItemSelected(R.id.slide_menu_item_main_chats, 3);
    }
}

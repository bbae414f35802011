/*
 * Maps contact slide-menu selections to navigation. After the menu closes, the profile item starts
 * ProfileActivity and the chat item calls MainActivity.startChat; any other item does nothing
 * more.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.ProfileActivity;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * Contact slide menu: opens the profile or a chat for contactItem.uri. The activity must be a
 * MainActivity for the cast that closes the menu.
 */
final class ContactSlideMenuListener implements OnSlideMenuItemSelectedListener
{
  final Activity activity;
  
  final ContactProfile contactItem;
  
  ContactSlideMenuListener(Activity activity, ContactProfile contactItem)
  {
    super();
    
    this.activity = activity;
    this.contactItem = contactItem;
  }

  @Override
  public final void onItemSelected(SlidingMenuItemData menu, int index)
  {
    ((MainActivity)this.activity).slidingMenuHelper.slidingMenu.showContent(true);
    
    // Dispatch is on menu.position, which holds resource ids; the index argument is ignored.
    switch (menu.position)
    {
      case R.id.slide_menu_item_contacts_view_profile:
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        
        // ProfileActivity gets the contact under the user_uri extra key, so this key must match
        // the one that activity reads.
        intent.putExtra("user_uri", this.contactItem.uri);
        
        this.activity.startActivity(intent);
        
        break;

      case R.id.slide_menu_item_contacts_open_chat:
        MainActivity.startChat(this.activity, this.contactItem.uri);

        break;

      default:
        break;
    }
  }
}

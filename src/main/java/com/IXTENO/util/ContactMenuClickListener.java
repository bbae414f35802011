/*
 * Click listener that passes its activity, contact and update type to a ContactMenuRunnable, which
 * reads them back through this object to show the hide-updates dialog.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.ui.activities.MainActivity;

/**
 * Bottom-item click in the contact context menu. It logs the gesture, closes the menu, then runs
 * the action after a delay.
 */
final class ContactMenuClickListener implements View.OnClickListener
{
  final Activity activity;
  
  final ContactProfile contactItem;
  
  final ContactUpdateType contactType;
  
  final View anchorView;
  
  ContactMenuClickListener(Activity activity, ContactProfile contactItem, ContactUpdateType contactType, View anchorView)
  {
    super();
    
    this.activity = activity;
    this.contactItem = contactItem;
    this.contactType = contactType;
    this.anchorView = anchorView;
  }

  @Override
  public final void onClick(View view)
  {
    // The log is tagged with UpdateViewHelper, the class whose dialog the delayed runnable opens.
    BbmLog.logGestureEvent("ContactContextMenu bottom item clicked", UpdateViewHelper.class);

    ((MainActivity)this.activity).slidingMenuHelper.slidingMenu.showContent(true);
    
    // The Handler is created here, so it posts to the looper of the thread running onClick, and
    // the runnable runs there 300 ms later.
    new Handler().postDelayed(new ContactMenuRunnable(this), 300L);
  }
}

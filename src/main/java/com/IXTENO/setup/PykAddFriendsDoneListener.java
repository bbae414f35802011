/*
 * Records that the pyk add screen has been shown, committing synchronously, then launches the
 * activity for the current setup screen.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;

final class PykAddFriendsDoneListener implements View.OnClickListener {
   final PykAddFriendsActivity activity;

   PykAddFriendsDoneListener(PykAddFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Alaska.getPreferences().edit().putBoolean("has_shown_pyk_add", true).commit();
      this.activity.launchNext();
   }
}

/*
 * Records that the pyk invite screen has been shown, committing synchronously, then launches the
 * activity for the current setup screen.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;

final class PykInviteDoneListener implements View.OnClickListener {
   final PykInviteFriendsActivity activity;

   PykInviteDoneListener(PykInviteFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Alaska.getPreferences().edit().putBoolean("has_shown_pyk_invite", true).commit();
      this.activity.launchNext();
   }
}

/*
 * On OK, records what's-new version 3 as seen. It then launches the next setup screen if contact
 * upload is allowed, or shows the activity's dialog otherwise.
 */
package com.IXTENO.setup;

import android.view.View;

import com.IXTENO.Alaska;

final class WhatsNewOkListener implements View.OnClickListener {
   final WhatsNewActivity activity;

   WhatsNewOkListener(WhatsNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Alaska.getPreferences().edit().putInt("whats_new_version", 3).commit();
      if(Alaska.getSettings().isIcebergUploadAllowed()) {
         this.activity.launchNext();
      } else {
         this.activity.dialog.show();
      }

   }
}

/*
 * Picks the title and description for the setup error screen from the cached connection error, or
 * moves on when setup has left this screen. Its evaluate body reads the setup manager's current
 * screen and the contact cache's error. It then writes the chosen strings into the activity's two
 * text views.
 */
package com.IXTENO.setup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.IXTENO.Alaska;
import com.IXTENO.ConnectionErrorCode;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

final class BbidErrorTextTask extends ObservableMonitor {
   final SetupBbidErrorActivity activity;

   BbidErrorTextTask(SetupBbidErrorActivity activity) {
      super((byte) 0);
      this.activity = activity;
   }

   @Override
   protected final void evaluate() {
      Alaska.getInstance();
      // Any screen other than STATE_BBID_ERROR means this activity no longer matches the setup
      // state. So it is replaced with the current screen's activity, and no text is set.
      if(Alaska.setupManager.stateCallback.getValue().screen != SetupScreen.STATE_BBID_ERROR) {
         this.activity.replaceWithNext();
      } else {
         ConnectionErrorCode errorCode = Alaska.getContactCache().error;
         String CONNECTION_ERROR_TEXT;
         CharSequence ERROR_DESCRIPTION_TEXT;
         switch(errorCode) {
         case NetworkConnectionError:
            // For a network error, the active network decides the wording. No active network, or
            // one that is not connected, gets the no-connection text; a connected one gets the
            // limited-connection text.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if(activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
               CONNECTION_ERROR_TEXT = this.activity.getString(R.string.no_connection_found);
               ERROR_DESCRIPTION_TEXT = this.activity.getString(R.string.your_connection_to_the_wireless_network_is_turned_off);
               break;
            }

            CONNECTION_ERROR_TEXT = this.activity.getString(R.string.setup_error_title);
            ERROR_DESCRIPTION_TEXT = this.activity.getString(R.string.limited_network_connection_info);
            break;
         default:
            CONNECTION_ERROR_TEXT = this.activity.getString(R.string.setup_error_title);
            // Every other error code shares the generic title, with a description parsed as HTML
            // so that markup in the string resource renders.
            ERROR_DESCRIPTION_TEXT =  Html.fromHtml(this.activity.getString(R.string.setup_error_message));
         }

         this.activity.errorText.setText(CONNECTION_ERROR_TEXT);
         this.activity.errorDescriptionText.setText(ERROR_DESCRIPTION_TEXT);
      }

   }
}

/*
 * Handles the partner-app add response. When a message of that type arrives, it logs the result
 * field and restarts the owning session's poller so the partner state is read again. Connect
 * events are ignored.
 */
package com.IXTENO.conversation;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

final class PartnerResponseListener implements ShuntListener {
   final PartnerSession session;

   PartnerResponseListener(PartnerSession session) {
      this.session = session;
   }

   @Override
   public final void onConnected() {
   }

   @Override
   public final void onMessage(ShuntMessage message) {
      if(message.type.equals("partnerAppAddResponse")) {
         BbmLog.logDebugMessage("TPA: PartnerAppAddResponse - result: ", message.payload.optString("result"));
         this.session.poller.start();
      }

   }
}

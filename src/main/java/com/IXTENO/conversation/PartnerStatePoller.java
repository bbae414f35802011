/*
 * Reads the partner app for the session's partnerId from the message model and publishes it into
 * the session's state holder. On the first unverified read it registers the session's listener and
 * hands a PartnerAppAddCommand to the model through evict, without publishing anything. The
 * listener restarts this poller when the response arrives.
 */
package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PartnerAppAddCommand;
import com.IXTENO.util.TriState;

final class PartnerStatePoller extends AutoMonitor {
   final PartnerSession session;

   PartnerStatePoller(PartnerSession session) {
      this.session = session;
   }

   // Sends the add request once while the partner app is unverified; done unless verification is still pending.
   @Override
   protected final boolean launchInAppUpgrade() {
      AppInfo info = Alaska.getMessageModel().getPartnerApp(this.session.partnerId);
      if(info.verification == TriState.NO) {
         // started lives on the session and is never reset here, so this branch runs at most once
         // per session.
         if(!this.session.started) {
            this.session.started = true;
            Alaska.getMessageBus().addListener(this.session.listener);
            DataStore model = Alaska.getMessageModel();
            ((BbmdsModel) model).evict(new PartnerAppAddCommand(this.session.partnerId));
            return true;
         }

         // On a later pass that is still unverified, the state is published and the poll ends as
         // done.
         this.session.stateHolder.set(info);
      } else {
         this.session.stateHolder.set(info);
         if(info.verification == TriState.MAYBE) {
            return false;
         }
      }

      return true;
   }
}

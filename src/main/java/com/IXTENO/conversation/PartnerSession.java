/*
 * Holds the observed state of one partner app. The constructor wires a response listener and a
 * state poller to this session and starts polling at once; the poller writes into stateHolder,
 * which getState reads.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.AppInfo;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.util.ObservableValue;

public final class PartnerSession {
   ShuntListener listener = new PartnerResponseListener(this);
   String partnerId;
   AutoMonitor poller = new PartnerStatePoller(this);
   boolean started = false;
   ObservableValue<AppInfo> stateHolder = new ObservableValue(new AppInfo());

   public PartnerSession(String partnerId) {
      this.partnerId = partnerId;
      // A null id is stored as empty, so later lookups and commands never get null.
      if(this.partnerId == null) {
         this.partnerId = "";
      }

      this.poller.start();
   }

   public final AppInfo getState() {
      return this.stateHolder.getValue();
   }
}

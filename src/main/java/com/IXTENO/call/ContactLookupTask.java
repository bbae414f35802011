/*
 * Runs when a display-name lookup finishes: takes the name from the completed future and shows the
 * call notification with it and the contact. The mute flag and call state are read from the
 * manager at that moment, and any failure is only logged.
 */
package com.IXTENO.call;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.google.common.util.concurrent.ListenableFuture;

final class ContactLookupTask implements Runnable {
  final CallManager manager;
  final ListenableFuture future;
  final ContactProfile contact;
  
  ContactLookupTask(CallManager manager, ListenableFuture future, ContactProfile contact) {
    this.manager = manager;
    this.future = future;
    this.contact = contact;
  }
  
  @Override
  public final void run() {
    try
    {
      String displayName = (String)future.get();
      Alaska.getNotificationManager().showCallNotification(displayName, contact, manager.muted.getValue().booleanValue(), manager.callState.getValue().intValue());
    }
    catch (Exception e) {
      BbmLog.logError(e);
    }
  }
}

/*
 * Monitor whose evaluate refreshes ContactsFragment's content layouts, then its delete toast; the
 * fragment starts it on resume and stops it on pause.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.ObservableMonitor;

final class ContactsRefreshTask extends ObservableMonitor {

  final ContactsFragment fragment;

  ContactsRefreshTask(ContactsFragment fragment) {
    super((byte) 0);
    this.fragment = fragment;
  }

  @Override
  protected final void evaluate() {
    fragment.updateContactArea();
    fragment.showDeleteNotification();
  }
}

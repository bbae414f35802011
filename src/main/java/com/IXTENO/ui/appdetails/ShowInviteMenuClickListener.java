/*
 * Click handler for the contacts fragment's two invite buttons (first-contact tip and no search
 * results); it logs the tap and asks the host MainActivity to show its invite menu.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.MainActivity;

final class ShowInviteMenuClickListener implements View.OnClickListener {
  final ContactsFragment fragment;

  ShowInviteMenuClickListener(ContactsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    BbmLog.logGestureEvent("inviteButton Clicked", ContactsFragment.class);

    ((MainActivity) fragment.getActivity()).showInviteMenu();
  }
}

/*
 * Disables main activity tab 8 while contacts selection mode is on and enables it again when
 * selection mode ends; it does nothing when the fragment's host is not MainActivity.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.SelectionModeListener;
import com.IXTENO.ui.activities.MainActivity;

final class HeaderVisibilityListener implements SelectionModeListener {
  final ContactsFragment fragment;

  HeaderVisibilityListener(ContactsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSelectionModeChanged(boolean enabled) {
    if (fragment.getActivity() instanceof MainActivity) {
      ((MainActivity) fragment.getActivity()).setTabEnabled(8, !enabled);
    }
  }
}

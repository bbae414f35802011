/*
 * Derived boolean that is true when the fragment has no activity or the settings allow Iceberg
 * upload; ContactsFragment invalidates it on each resume.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.ui.activities.MainActivity;

final class OuterCircleEnabledTask extends DerivedValue<Boolean> {
  final ContactsFragment fragment;

  OuterCircleEnabledTask(ContactsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected final Boolean compute() {
    final MainActivity activity = (MainActivity) fragment.getActivity();
    return activity == null || com.IXTENO.Alaska.getSettings().isIcebergUploadAllowed();
  }

}

/*
 * Hides the soft keyboard for the add-post activity, then makes its emoticon picker visible, in
 * that order, when run.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class AddPostShowRunnable implements Runnable {
  final AddChannelPostActivity activity;

  AddPostShowRunnable(AddChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ToastUtil.hideKeyboard(activity);
    this.activity.emoticonPicker.setVisibility(View.VISIBLE);
  }
}

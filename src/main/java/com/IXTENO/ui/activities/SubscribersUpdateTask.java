package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

final class SubscribersUpdateTask extends ObservableMonitor {
  final ChannelSubscribersActivity activity;

  SubscribersUpdateTask(ChannelSubscribersActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void evaluate() {
    // An error takes precedence over loading. A failed fetch shows its error text, a loading one
    // shows the progress state, and otherwise the message bar is hidden.
    boolean loading = activity.subscribersSource.isLoading();
    if (activity.subscribersSource.hasError()) {
      ChannelSubscribersActivity.showFetchError(activity, activity.subscribersSource.getName());
    } else if (loading) {
      ChannelSubscribersActivity.showFetching(activity);
    } else {
      activity.messageBar.setVisibility(View.GONE);
    }
  }
}

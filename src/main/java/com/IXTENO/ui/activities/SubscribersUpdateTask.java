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
    // Ready takes precedence over loading. A ready source shows the subscribers, a loading one
    // shows the empty message, and otherwise the message bar is hidden.
    boolean loading = activity.subscribersSource.isLoading();
    if (activity.subscribersSource.isReady()) {
      ChannelSubscribersActivity.showSubscribers(activity, activity.subscribersSource.getName());
    } else if (loading) {
      ChannelSubscribersActivity.showEmptyMessage(activity);
    } else {
      activity.messageBar.setVisibility(View.GONE);
    }
  }
}

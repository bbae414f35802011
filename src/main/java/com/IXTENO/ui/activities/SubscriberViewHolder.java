/*
 * Holds a subscriber row's avatar and name views. The package constructor ignores its byte
 * argument and only delegates to the private one.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.SquaredObservingImageView;

final class SubscriberViewHolder {
  SquaredObservingImageView avatarView;
  TextView nameView;
  final SubscriberListAdapter adapter;

  private SubscriberViewHolder(SubscriberListAdapter adapter) {
    this.adapter = adapter;
  }

  SubscriberViewHolder(SubscriberListAdapter adapter, byte marker) {
    this(adapter);
  }
}

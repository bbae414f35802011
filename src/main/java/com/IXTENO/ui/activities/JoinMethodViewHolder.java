/*
 * Caches the method and count text views of one join-method row so the row can be reused.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

final class JoinMethodViewHolder {
  TextView methodView;
  TextView countView;
  final JoinMethodsAdapter adapter;

  JoinMethodViewHolder(JoinMethodsAdapter adapter) {
    this.adapter = adapter;
  }
}

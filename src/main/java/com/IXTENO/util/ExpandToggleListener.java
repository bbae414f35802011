/*
 * Toggles a post's photo between its fitted and collapsed size on each click. The shared set of
 * expanded update ids is the record of which posts are open.
 */
package com.IXTENO.util;

import android.content.Context;
import android.view.View;

import com.IXTENO.BbmLog;

import java.util.Set;

final class ExpandToggleListener implements View.OnClickListener {
    final Set<String> expandedIds;
    final PostViewHolder item;
    final Context context;

    ExpandToggleListener(Set<String> expandedIds, PostViewHolder item, Context context) {
        this.expandedIds = expandedIds;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("updates Expanded View clicked", UpdateViewHelper.class);
        // Membership in expandedIds decides the direction. The set is changed right after the
        // view, so it matches the last toggle for this update id.
        if (expandedIds.contains(item.updateId)) {
            UpdateViewHelper.collapseUpdatePhoto(item, context, true);
            expandedIds.remove(item.updateId);
        } else {
            UpdateViewHelper.fitUpdatePhoto(item, context, true);
            expandedIds.add(item.updateId);
        }
    }
}

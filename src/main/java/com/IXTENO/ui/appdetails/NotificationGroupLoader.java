/*
 * Turns the store's notification list into day sections for the adapter. Each notification's age
 * relative to today's GMT midnight picks a section key. Sections stay sorted by ascending key,
 * newest day first, and the items inside a section stay newest first. computeValues rebuilds the
 * whole list from scratch on each call.
 */
package com.IXTENO.ui.appdetails;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.IXTENO.model.ChannelNotification;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.Section;
import com.IXTENO.util.DateTimeUtil;

final class NotificationGroupLoader extends AbstractResultAdapter<Section<ChannelNotification, Long>> {
    final ChannelNotificationsFragment fragment;

    NotificationGroupLoader(ChannelNotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isLoaded() {
        // Reports false on every call.
        return false;
    }

    @Override
    protected final List<Section<ChannelNotification, Long>> computeValues() {
        ArrayList<Section<ChannelNotification, Long>> result = new ArrayList<Section<ChannelNotification, Long>>();
        List<ChannelNotification> messages = fragment.notificationSource.getValue();
        long timeNow = DateTimeUtil.getTodayMidnightGmtMillis();

        for (ChannelNotification msg : messages) {
            long deltaTime = timeNow - msg.timestamp;
            // Anything at or after midnight gets key 0; older entries get whole days before
            // midnight plus one, e.g. 3 hours before gives 0 + 1 = 1, and 25 hours before gives 1
            // + 1 = 2.
            Section<ChannelNotification, Long> group = findOrCreateGroup(deltaTime > 0 ? deltaTime / DateUtils.DAY_IN_MILLIS + 1 : 0, result);
            addToGroup(group, msg);
        }
        return result;
    }

    private static void addToGroup(Section<ChannelNotification, Long> group, ChannelNotification msg) {
        int i = 0;
        Iterator<ChannelNotification> iterator = group.items.iterator();
        do {
            // The loop stops at the first item older than msg: timestamps [50, 30] plus 40 insert
            // at index 1, giving [50, 40, 30]; equal timestamps go after existing ones.
            if (!iterator.hasNext() || iterator.next().timestamp < msg.timestamp) break;
            i++;
        } while (true);
        group.items.add(i, msg);
    }

    private static Section<ChannelNotification, Long> findOrCreateGroup(long delta, List<Section<ChannelNotification, Long>> result) {
        Iterator<Section<ChannelNotification, Long>> iterator = result.iterator();
        int i = 0;
        do {
            Section<ChannelNotification, Long> group;
            if (!iterator.hasNext())
                break;
            group = iterator.next();
            if (group.header == delta) {
                return group;
            }
            // Because keys ascend, the first larger key marks where a missing section goes, which
            // keeps the order intact.
            if (group.header > delta) {
                break;
            }
            i++;
        } while (true);
        Section<ChannelNotification, Long> ng = new Section<>(delta);
        result.add(i, ng);
        return ng;
    }
}

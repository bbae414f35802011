/*
 * Orders channels by display name with String.compareTo, which is case-sensitive, so "Zebra" sorts
 * before "apple"; a null name throws.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ChannelInfo;

import java.util.Comparator;

final class ChannelNameComparator implements Comparator<ChannelInfo> {
    final ChannelsFragment fragment;
    ChannelNameComparator(ChannelsFragment this$0) {
        fragment = this$0;
    }

    @Override
    public final int compare(ChannelInfo first, ChannelInfo second) {
        final String firstName = first.displayName;
        final String secondName = second.displayName;
        return firstName.compareTo(secondName);
    }
}

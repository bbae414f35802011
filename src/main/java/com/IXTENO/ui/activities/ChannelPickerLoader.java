/*
 * Builds the picker's channel list. For each UriRef in the activity's channelsSource, it looks up
 * the ChannelInfo by URI and keeps only those whose isOwner flag is set, in source order.
 */
package com.IXTENO.ui.activities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.UriRef;
import com.IXTENO.conversation.DerivedList;

final class ChannelPickerLoader extends DerivedList<ChannelInfo>
{
    final ChannelPickerActivity activity;

    ChannelPickerLoader(ChannelPickerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final List<ChannelInfo> computeValues()
    {
        // A fresh list on each compute; an empty source, or one with no owned channels, gives an
        // empty list.
        List<ChannelInfo> arraylist = new ArrayList<>();
        for (Iterator iterator = activity.channelsSource.getValue().iterator(); iterator.hasNext();)
        {
            ChannelInfo channelinfo = activity.appComponent.getChannel(((UriRef)iterator.next()).uri);
            if (channelinfo.isOwner)
            {
                arraylist.add(channelinfo);
            }
        }

        return arraylist;
    }
}

/*
 * Builds the grid's two sections from the store: channels the user owns under id 0 and subscribed
 * ones under id 1. Each local channel ref is looked up by uri and filtered on its TriState before
 * it is placed. Both sections are then sorted by name with the fragment's comparator.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.UriRef;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.ui.Section;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChannelSectionsLoader extends AbstractResultAdapter<Section<ChannelInfo, Long>> {
    final ChannelsFragment fragment;
    ChannelSectionsLoader(ChannelsFragment this$0) {
        fragment = this$0;
    }

    @Override
    public final boolean isLoaded() {
        // Always false, whatever computeValues has produced.
        return false;
    }

    @Override
    protected final List<Section<ChannelInfo, Long>> computeValues() {
        Section<ChannelInfo, Long> myChannelsSection =
                new Section<>(Long.valueOf(0L));
        Section<ChannelInfo, Long> subscribedChannelsSection =
                new Section<>(Long.valueOf(1L));

        // List order fixes header order, with my channels first and subscribed second; both
        // sections are returned even when empty.
        List<Section<ChannelInfo, Long>> sectionList = new ArrayList<>();
        sectionList.add(myChannelsSection);
        sectionList.add(subscribedChannelsSection);

        // The double cast turns the store's untyped value into a list of refs.
        List<UriRef> channelRefs = (List<UriRef>) (List) Alaska.getModels().store.getLocalChannels().getValue();

        for (UriRef channelRef : channelRefs) {
            ChannelInfo channel = Alaska.getModels().store.getChannel(channelRef.uri);
            // Only channels in state YES are shown; NO and any other TriState value are
            // dropped. isOwner picks the section.
            if (channel.triState == TriState.YES) {
                if (channel.isOwner) {
                    myChannelsSection.items.add(channel);
                } else {
                    subscribedChannelsSection.items.add(channel);
                }
            }
        }

        Collections.sort(subscribedChannelsSection.items, fragment.channelNameComparator);
        Collections.sort(myChannelsSection.items, fragment.channelNameComparator);

        return sectionList;
    }
}

package com.IXTENO.ui.widget;

import java.util.Comparator;

// Orders item indices by descending sort key
final class ChatPriorityComparator
    implements Comparator
{

    ChatPriorityComparator(ChatItemsLoader chatitemsloader, long sortKeys[])
    {
        super();
        loader = chatitemsloader;
        this.sortKeys = sortKeys;
    }

    /**
     * second is compared against first, so larger keys sort first. Explicit comparison avoids the
     * overflow a subtraction would hit with Long.MAX_VALUE keys.
     */
    @Override
    public final int compare(Object first, Object second)
    {
        Integer secondIndex = (Integer)second;
        Integer firstIndex = (Integer)first;
        long secondKey = sortKeys[secondIndex.intValue()];
        long firstKey = sortKeys[firstIndex.intValue()];
        int result;
        if (secondKey > firstKey)
            result = 1;
        else
        if (firstKey > secondKey)
            result = -1;
        else
            result = 0;
        return result;
    }

    final ChatItemsLoader loader;
    final long sortKeys[];
}

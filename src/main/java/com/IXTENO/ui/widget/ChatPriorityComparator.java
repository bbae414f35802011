package com.IXTENO.ui.widget;

import java.util.Comparator;

// Orders item indices by descending sort key
final class ChatPriorityComparator
    implements Comparator
{

    ChatPriorityComparator(ChatItemsLoader chatitemsloader, long al[])
    {
        super();
        loader = chatitemsloader;
        sortKeys = al;
    }

    /**
     * obj1 is compared against obj, so larger keys sort first. Explicit comparison avoids the
     * overflow a subtraction would hit with Long.MAX_VALUE keys.
     */
    @Override
    public final int compare(Object obj, Object obj1)
    {
        Integer integer = (Integer)obj1;
        Integer integer1 = (Integer)obj;
        long l = sortKeys[integer.intValue()];
        long l1 = sortKeys[integer1.intValue()];
        int i;
        if (l > l1)
            i = 1;
        else
        if (l1 > l)
            i = -1;
        else
            i = 0;
        return i;
    }

    final ChatItemsLoader loader;
    final long sortKeys[];
}

/*
 * Gives incoming chat bubble styles to keys from a fixed set of ten in turn, and remembers each
 * key's style so that key gets the same look for the life of the allocator. styleFor is the only
 * place a key is assigned, and getNoPaddingFor goes through it. The two static factories build
 * outgoing and incoming styles outside the rotation.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatBubbleAllocator
{
    /**
     * Maps each key seen so far to its index in styles. Entries are only ever added.
     */
    private final Map<String, Integer> slotByKey;
    /**
     * The ten incoming styles in rotation order, built once in the constructor.
     */
    private final List<BubbleStyle> styles;
    /**
     * Index the next new key will receive, kept between 0 and styleCount - 1.
     */
    private int nextSlot;
    /**
     * Number of styles. It is the modulus for the rotation.
     */
    private int styleCount;

    public ChatBubbleAllocator()
    {
        nextSlot = 0;
        slotByKey = new HashMap<String, Integer>();
        styles = new ArrayList<BubbleStyle>();
        // Each style has its own main, no-padding, bottom, color and marker resources. The top and
        // middle pieces are the same for all ten.
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming, R.drawable.chat_bubble_incoming_no_padding,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_bottom, R.color.chat_bubble_incoming_color_0,
                    R.drawable.briroto_marker_incoming));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_1, R.drawable.chat_bubble_incoming_no_padding_1,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_1_bottom, R.color.chat_bubble_incoming_color_1,
                    R.drawable.briroto_marker_incoming_1));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_2, R.drawable.chat_bubble_incoming_no_padding_2,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_2_bottom, R.color.chat_bubble_incoming_color_2,
                    R.drawable.briroto_marker_incoming_2));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_3, R.drawable.chat_bubble_incoming_no_padding_3,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_3_bottom, R.color.chat_bubble_incoming_color_3,
                    R.drawable.briroto_marker_incoming_3));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_4, R.drawable.chat_bubble_incoming_no_padding_4,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_4_bottom, R.color.chat_bubble_incoming_color_4,
                    R.drawable.briroto_marker_incoming_4));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_5, R.drawable.chat_bubble_incoming_no_padding_5,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_5_bottom, R.color.chat_bubble_incoming_color_5,
                    R.drawable.briroto_marker_incoming_5));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_6, R.drawable.chat_bubble_incoming_no_padding_6,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_6_bottom, R.color.chat_bubble_incoming_color_6,
                    R.drawable.briroto_marker_incoming_6));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_7, R.drawable.chat_bubble_incoming_no_padding_7,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_7_bottom, R.color.chat_bubble_incoming_color_7,
                    R.drawable.briroto_marker_incoming_7));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_8, R.drawable.chat_bubble_incoming_no_padding_8,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_8_bottom, R.color.chat_bubble_incoming_color_8,
                    R.drawable.briroto_marker_incoming_8));
        styles.add(new BubbleStyle(R.drawable.chat_bubble_incoming_9, R.drawable.chat_bubble_incoming_no_padding_9,
                    R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                    R.drawable.chat_bubble_incoming_9_bottom, R.color.chat_bubble_incoming_color_9,
                    R.drawable.briroto_marker_incoming_9));
        // This must come after all the adds so that the rotation covers every style.
        styleCount = styles.size();
    }

    /**
     * Builds a new outgoing style on each call, and it never takes a slot in the rotation.
     */
    public static BubbleStyle outgoingStyle()
    {
        return new BubbleStyle(R.drawable.chat_bubble_outgoing, R.drawable.chat_bubble_outgoing_no_padding,
                R.drawable.chat_bubble_outgoing_top, R.drawable.chat_bubble_outgoing_middle,
                R.drawable.chat_bubble_outgoing_bottom, R.color.chat_bubble_outgoing_color,
                R.drawable.briroto_marker_outgoing);
    }

    /**
     * Matches slot 0 except for its color resource, and like outgoingStyle it stays outside the
     * rotation.
     */
    public static BubbleStyle incomingStyle()
    {
        return new BubbleStyle(R.drawable.chat_bubble_incoming, R.drawable.chat_bubble_incoming_no_padding,
                R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle,
                R.drawable.chat_bubble_incoming_bottom, R.color.chat_bubble_incoming_color,
                R.drawable.briroto_marker_incoming);
    }

    /**
     * Example: on a fresh allocator, keys a, b and a get slots 0, 1 and 0, and nextSlot ends at 2.
     * After ten distinct keys nextSlot wraps to 0, so the eleventh new key shares slot 0 with the
     * first. A null key is stored like any other, since HashMap accepts null keys.
     */
    public final BubbleStyle styleFor(String key)
    {
        List<BubbleStyle> localList = styles;
        // i starts as the slot a new key would take and is replaced when the key is already known.
        int i = nextSlot;
        // A new key takes the next style in turn; a known key keeps its style.
        if (slotByKey.containsKey(key))
        {
            i = slotByKey.get(key).intValue();
        } else
        {
            // The key is stored with the value of i from before the advance. The modulus wraps
            // back to 0 after the last style.
            nextSlot = ( nextSlot + 1) % styleCount;
            slotByKey.put(key, i);
        }
        return localList.get(i);
    }

    /**
     * Asking for an unseen key assigns it a slot and advances the rotation, just as styleFor does.
     */
    public final int getNoPaddingFor(String key)
    {
        return styleFor(key).noPaddingResId;
    }
}

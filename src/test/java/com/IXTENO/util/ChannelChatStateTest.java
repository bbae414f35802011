package com.IXTENO.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.IXTENO.model.Conversation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A channel chat counts as inactive (its own section in the channel's chat list, no input panel)
 * once the core disables it or its last message is more than three days old.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelChatStateTest {

    private static Conversation chat(boolean isChannel, boolean enabled, long ageSeconds) throws Exception {
        Conversation conversation = new Conversation();
        long now = System.currentTimeMillis() / 1000L;
        conversation.readJson(new JSONObject()
                .put("isChannel", isChannel)
                .put("isEnabled", enabled)
                .put("messageTimestamp", String.valueOf(now - ageSeconds)));
        return conversation;
    }

    @Test
    public void channelChatIsInactiveWhenDisabledOrOlderThanThreeDays() throws Exception {
        long hour = 3600L;
        assertFalse(ChannelHelper.isRecentPost(chat(true, true, hour)));
        assertTrue(ChannelHelper.isRecentPost(chat(true, false, hour)));
        assertTrue(ChannelHelper.isRecentPost(chat(true, true, 73 * hour)));
        // Chats that are not channel chats are never put aside.
        assertFalse(ChannelHelper.isRecentPost(chat(false, false, 73 * hour)));
    }
}

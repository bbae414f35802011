/*
 * Starts the services, sends the core two conversation records and then one incoming text per
 * conversation over the message bus, and builds the widget factory to count its rows. The
 * conversations are sent before their messages. awaitCore runs after onCreate, so the count is
 * read once the core has answered the factory.
 */
package com.IXTENO.ui.widget;

import static org.junit.Assert.assertEquals;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widget lists the chats that the core holds, one row each. (A chat shows once it
 * holds a message, so each gets one from its other side.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetFactoryTest {

    @Before
    public void startTheCore() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
    }

    @Test
    public void widgetListsChats() throws Exception {
        // Two chats, each with a single participant given by user URI.
        JSONArray chats = new JSONArray()
                .put(new JSONObject().put("conversationUri", "bbmpim://conversation/c1").put("participants", new JSONArray().put("bbmpim://user/id/7")))
                .put(new JSONObject().put("conversationUri", "bbmpim://conversation/c2").put("participants", new JSONArray().put("bbmpim://user/id/8")));
        Alaska.getMessageBus().send(new ShuntMessage("requestListAdd",
                new JSONObject().put("type", "conversation").put("elements", chats)));
        JSONArray messages = new JSONArray();
        for (int i = 0; i < chats.length(); i++) {
            // Each message's conv is "c1" or "c2", built from index i + 1 to match the end of its
            // chat's URI. Its sender is that chat's only participant, so every message comes from
            // the other side.
            messages.put(new JSONObject().put("conv", "c" + (i + 1)).put("id", "1").put("incoming", true)
                    .put("senderUri", chats.getJSONObject(i).getJSONArray("participants").getString(0))
                    .put("type", "Text").put("message", "hi").put("status", "Delivered").put("timestamp", "1000"));
        }
        Alaska.getMessageBus().send(new ShuntMessage("requestListAdd",
                new JSONObject().put("type", "message").put("elements", messages)));

        // onCreate is called by hand because no widget host drives the factory in this test.
        ChatWidgetFactory factory = new ChatWidgetFactory(RuntimeEnvironment.getApplication(), 1);
        factory.onCreate();
        ServiceAlaska.awaitCore();

        // Two chats, each holding a message, give two rows.
        assertEquals(2, factory.getCount());
    }
}

package com.IXTENO.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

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
 * A new incoming message that the core adds to a chat becomes a notification with the sender's
 * name as its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationJobTest {

    @Before
    public void startTheCore() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
    }

    /** Asks the core, over the app's own connection, to add elements to a list. */
    private static void coreAdd(String request, String type, String parent, JSONObject element) throws Exception {
        JSONObject payload = new JSONObject().put("type", type).put("elements", new JSONArray().put(element));
        if (parent != null) {
            payload.put("id", parent);
        }
        Alaska.getMessageBus().send(new ShuntMessage(request, payload));
    }

    @Test
    public void newMessageIsNotified() throws Exception {
        String user = "bbmpim://user/id/7";
        coreAdd("requestListAdd", "user", null, new JSONObject().put("uri", user).put("displayName", "Kim"));
        coreAdd("requestListAdd", "message", "c1", new JSONObject().put("id", "1").put("conv", "c1")
                .put("senderUri", user).put("incoming", true).put("type", "Text").put("message", "hello")
                .put("status", "Delivered").put("timestamp", "1000"));
        ServiceAlaska.awaitCore();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(2);
        assertNotNull(shown);
        assertEquals("Kim", shadowOf(shown).getContentTitle().toString());
    }
}

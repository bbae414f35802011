package com.IXTENO.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.activities.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** The core adds a user and an incoming text from them to a chat. */
    private static void incoming(String user, String name, String conv, String timestamp) throws Exception {
        coreAdd("requestListAdd", "user", null, new JSONObject().put("uri", user).put("displayName", name));
        coreAdd("requestListAdd", "message", conv, new JSONObject().put("id", "1").put("conv", conv)
                .put("senderUri", user).put("incoming", true).put("type", "Text").put("message", "hello")
                .put("status", "Delivered").put("timestamp", timestamp));
        ServiceAlaska.awaitCore();
    }

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(2);
        assertNotNull(shown);
        return shown;
    }

    @Test
    public void newMessageIsNotified() throws Exception {
        incoming("bbmpim://user/id/7", "Kim", "c1", "1000");
        assertEquals("Kim", shadowOf(shown()).getContentTitle().toString());
    }

    /** Messages from two chats in the same second both get a line in the stacked notification. */
    @Test
    public void twoChatsInTheSameSecondAreBothNotified() throws Exception {
        incoming("bbmpim://user/id/7", "Kim", "c1", "1000");
        incoming("bbmpim://user/id/8", "Lee", "c2", "1000");
        assertEquals(2, shown().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }

    /** The light colour picked by name in the settings is the colour a message notification lights. */
    @Test
    public void chosenLightColourLightsTheNotification() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner colours = (Spinner) settings.findViewById(R.id.settings_led_notifications_spinner);
        for (int i = 0; i < colours.getCount(); i++) {
            if ("Blue".equals(colours.getItemAtPosition(i))) {
                colours.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        incoming("bbmpim://user/id/7", "Kim", "c1", "1000");
        assertEquals(0xFF0000FF, shown().ledARGB);
    }
}

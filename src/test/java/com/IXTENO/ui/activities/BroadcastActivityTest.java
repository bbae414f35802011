/*
 * Sends a broadcast through BroadcastActivity to two contacts and checks the result in the message
 * model. The contacts are first added to the core's user list. The picker's result is fed straight
 * into onActivityResult, and the header's positive button sends the message. The test then checks
 * that each resulting conversation holds exactly one Broadcast message with the typed text, that
 * the participants are exactly the chosen contacts, and that the screen closes.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.NoOpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A broadcast to the contacts chosen in the picker reaches each contact's chat as one message. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastActivityTest {
    @Test
    public void broadcastReachesEveryChosenContact() throws Exception {
        // Starts the services the app launched, so that the model's requests reach the core.
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        BbmdsModel model = Alaska.getMessageModel();
        List<String> contacts = Arrays.asList("bbmpim://user/id/11", "bbmpim://user/id/12");
        for (String contact : contacts) {
            // Each contact goes into the "user" list with its URI doubling as its display name.
            model.evict(NoOpRequest.requestListAdd(Collections.singletonList(
                    new JSONObject().put("uri", contact).put("displayName", contact)), "user"));
        }
        // Waits for the core to take in the contacts before the activity that reads them is built.
        ServiceAlaska.awaitCore();
        BroadcastActivity activity = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        // Stands in for the contact picker's answer: the chosen URIs arrive under the key the
        // activity reads, with request code 0.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("com.IXTENO.selectedcontactsuris", new ArrayList<String>(contacts)));
        activity.messageField.setText("news for all");
        activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        // The conversations are read once before awaitCore and again after it, the same way the
        // message is read below.
        model.getConversations().getValue();
        ServiceAlaska.awaitCore();

        List<String> reached = new ArrayList<String>();
        for (Conversation conversation : model.getConversations().getValue()) {
            reached.addAll(conversation.participants);
            assertEquals(1L, conversation.numMessages);
            // The conversation id is the text after the URI's last '/'. With no '/', lastIndexOf
            // gives -1, and the whole URI is used.
            String conv = conversation.conversationUri.substring(conversation.conversationUri.lastIndexOf('/') + 1);
            model.getMessage(conv, conversation.lastMessage);
            ServiceAlaska.awaitCore();
            MessageInfo message = model.getMessage(conv, conversation.lastMessage);
            assertEquals("news for all", message.message);
            assertEquals(MessageType.Broadcast, message.messageType);
        }
        // Sorting makes the check independent of conversation order. The contacts list is already
        // in order, since "…11" sorts before "…12".
        Collections.sort(reached);
        // Two participants in total, matching both contacts, means no contact was reached twice or
        // missed.
        assertEquals(contacts, reached);
        assertTrue(activity.isFinishing());
    }
}

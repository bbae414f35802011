package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.StickerPack;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A chat with a contact, opened as the app opens it: each job sends through the app's own model to the stand-in core,
 * and the sent message comes back into the conversation list as the core's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final String CONTACT = "bbmpim://user/id/5";
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    /**
     * The core runs with one contact, and the chat with that contact is opened as the contact
     * list's "start chat" opens it: MainActivity.startChat finds or starts the conversation and
     * starts ConversationActivity on it.
     */
    @Before
    public void openChat() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT).put("displayName", "Ann").put("pin", "2A0000AA")), "user"));
        ServiceAlaska.awaitCore();
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startChat(contacts, CONTACT);
        ServiceAlaska.awaitCore();
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The newest row of the conversation, once the core's answers are read. */
    private MessageInfo lastMessage() throws Exception {
        ServiceAlaska.awaitCore();
        int count = activity.conversationAdapter.getCount();
        return (MessageInfo) activity.conversationAdapter.getItem(count - 1);
    }

    private File file(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    @Test
    public void opensTheChatWithTheContact() throws Exception {
        ServiceAlaska.awaitCore();
        Conversation conversation = activity.conversationInfoSource.getValue();
        assertEquals(TriState.YES, conversation.state);
        assertEquals(Collections.singletonList(CONTACT), conversation.participants);
    }

    @Test
    public void sendsText() throws Exception {
        activity.messageInput.setText("hello there");
        activity.sendMessage();
        MessageInfo message = lastMessage();
        assertEquals("hello there", message.message);
        assertEquals(MessageType.Text, message.messageType);
        assertEquals("", activity.messageInput.getText().toString());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        int before = activity.conversationAdapter.getCount();
        activity.messageInput.setText("   ");
        activity.sendMessage();
        ServiceAlaska.awaitCore();
        assertEquals(before, activity.conversationAdapter.getCount());
        assertEquals("   ", activity.messageInput.getText().toString());
    }

    @Test
    public void sendsEmoticonFromThePicker() throws Exception {
        activity.inputPanel.onSelected(":)");
        activity.sendMessage();
        assertEquals(":) ", lastMessage().message);
    }

    @Test
    public void sendsSticker() throws Exception {
        StickerPack sticker = new StickerPack();
        sticker.id = "sticker-7";
        new StickerClickListener(activity).onStickerSelected(sticker, 0);
        MessageInfo message = lastMessage();
        assertEquals(MessageType.Sticker, message.messageType);
        assertEquals("sticker-7", message.stickerId);
    }

    @Test
    public void sendsPicture() throws Exception {
        File picture = file("picture.jpg");
        Intent result = new Intent().putExtra("all_path", new String[] {picture.getPath()});
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, result);
        activity.sendMessage();
        assertEquals(MessageType.PictureTransfer, lastMessage().messageType);
    }

    @Test
    public void sendsVoiceNote() throws Exception {
        File voiceNote = file("note.amr");
        new VoiceNoteRecordingListener(activity).onComplete(Optional.of(voiceNote));
        assertEquals(MessageType.FileTransfer, lastMessage().messageType);
        int row = activity.conversationAdapter.getCount() - 1;
        activity.conversationAdapter.getItemViewType(row);
        ServiceAlaska.awaitCore();
        // 26 is the adapter's voice-note row, for an audio/amr transfer.
        assertEquals(26, activity.conversationAdapter.getItemViewType(row));
    }

    @Test
    public void sendsLocation() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(43.65);
        here.setLongitude(-79.38);
        new GeocodeLocationTask(activity, activity).execute(here);
        assertEquals(MessageType.Location, lastMessage().messageType);
    }

    @Test
    public void invitingMoreMakesAConference() throws Exception {
        ArrayList<String> more = new ArrayList<String>(Collections.singletonList("bbmpim://user/id/6"));
        activity.onActivityResult(1, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.IXTENO.selectedcontactsuris", more));
        ServiceAlaska.awaitCore();
        Conversation conversation = activity.conversationInfoSource.getValue();
        assertEquals(Arrays.asList(CONTACT, "bbmpim://user/id/6"), conversation.participants);
        assertTrue(conversation.isConference);
    }
}

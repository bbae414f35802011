package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import java.time.Duration;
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
import org.robolectric.shadows.ShadowLooper;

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
        idle();
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT).put("displayName", "Ann").put("pin", "2A0000AA")), "user"));
        idle();
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startChat(contacts, CONTACT);
        idle();
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs the main looper until the core's answers are all read: they are decoded on the app's
     * "JSON decoder" thread and handed to the main looper.
     */
    static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 2; ) {
            looper.idleFor(Duration.ofSeconds(2));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            boolean decoderWaiting = true;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("JSON decoder") && thread.getState() != Thread.State.WAITING) {
                    decoderWaiting = false;
                }
            }
            quiet = decoderWaiting && looper.isIdle() ? quiet + 1 : 0;
        }
    }

    /** The newest row of the conversation, once the core's answers are read. */
    private MessageInfo lastMessage() {
        idle();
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
    public void opensTheChatWithTheContact() {
        idle();
        Conversation conversation = activity.conversationInfoSource.getValue();
        assertEquals(TriState.YES, conversation.state);
        assertEquals(Collections.singletonList(CONTACT), conversation.participants);
    }

    @Test
    public void sendsText() {
        activity.messageInput.setText("hello there");
        activity.sendMessage();
        MessageInfo message = lastMessage();
        assertEquals("hello there", message.message);
        assertEquals(MessageType.Text, message.messageType);
        assertEquals("", activity.messageInput.getText().toString());
    }

    @Test
    public void emptyMessageIsRefused() {
        int before = activity.conversationAdapter.getCount();
        activity.messageInput.setText("   ");
        activity.sendMessage();
        idle();
        assertEquals(before, activity.conversationAdapter.getCount());
        assertEquals("   ", activity.messageInput.getText().toString());
    }

    @Test
    public void sendsEmoticonFromThePicker() {
        activity.inputPanel.onSelected(":)");
        activity.sendMessage();
        assertEquals(":) ", lastMessage().message);
    }

    @Test
    public void sendsSticker() {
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
    }
}

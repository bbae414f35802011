package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.call.CallManager;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.voice.activities.InCallActivity;
import com.IXTENO.util.TriState;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A chat with a contact, opened as the app opens it: each job sends through the app's own model to the stand-in core,
 * and the sent message comes back into the conversation list as the core's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final String CONTACT = "bbmpim://user/id/5";
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity activity;

    /** The core runs with one contact, whose chat is opened as the contact list opens it. */
    @Before
    public void openChat() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        controller = ServiceAlaska.openChat(CONTACT);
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

    /** The newest row of the message list, once the list has drawn it. */
    private View drawnLastRow() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) activity.findViewById(R.id.list_messages);
        return list.getChildAt(list.getChildCount() - 1);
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

    /** Each "mypin" of a pasted text becomes the user's pin, and the rest stays as written. */
    @Test
    public void pastedMyPinsBecomeThePin() throws Exception {
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        String pin = Alaska.getMessageModel().getPersonalMessage();
        activity.messageInput.getText().append("mypin  and mypin");
        assertEquals(pin + "  and " + pin, activity.messageInput.getText().toString());
    }

    /**
     * The message list and the input are laid out on screen, and the sent message's row draws
     * its text at a non-zero size, readable on its bubble.
     */
    @Test
    public void sentRowIsDrawnAboveTheInput() throws Exception {
        activity.messageInput.setText("hello there");
        activity.sendMessage();
        lastMessage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) activity.findViewById(R.id.list_messages);
        assertTrue(list.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.message_input_text).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.quick_share_button).isShown()
                && activity.findViewById(R.id.timebomb_button).isShown());
        View body = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.message_body);
            if (text instanceof TextView && "hello there".equals(((TextView) text).getText().toString())) {
                body = text;
            }
        }
        assertTrue(body != null && body.isShown() && body.getHeight() > 0 && body.getWidth() > 0);
        // The text reads against its bubble: a contrast of at least 4.5 to 1.
        Bitmap bubble = ((BitmapDrawable) ((View) body.getParent().getParent()).getBackground()).getBitmap();
        float text = Color.luminance(((TextView) body).getCurrentTextColor()) + 0.05f;
        float behind = Color.luminance(bubble.getPixel(0, 0)) + 0.05f;
        assertTrue(Math.max(text, behind) / Math.min(text, behind) >= 4.5f);
    }

    /** The sent message's row follows its status: once the contact has read it, it shows the read mark. */
    @Test
    public void sentRowFollowsItsStatus() throws Exception {
        activity.messageInput.setText("hello there");
        activity.sendMessage();
        MessageInfo sent = lastMessage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Collections.singletonList(new JSONObject()
                .put("conv", sent.conversationId).put("id", String.valueOf(sent.messageId)).put("status", "Read")), "message"));
        ServiceAlaska.awaitCore();
        View status = drawnLastRow().findViewById(R.id.message_status);
        assertTrue(String.valueOf(status.getTag()).matches("message_icon_(read|r)"));
    }

    /**
     * A link in a message is a span that the text's movement method hands a tap to, and it opens
     * the link; a long press on the text still opens the message menu.
     */
    @Test
    public void aMessagesLinkOpensOnATap() throws Exception {
        activity.messageInput.setText("see http://example.com now");
        activity.sendMessage();
        lastMessage();
        TextView body = (TextView) drawnLastRow().findViewById(R.id.message_body);
        assertTrue(body.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        int at = body.getText().toString().indexOf("example");
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) body.getText()).getSpans(at, at, android.text.style.ClickableSpan.class);
        shadowOf(activity).clearNextStartedActivities();
        links[0].onClick(body);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com", opened.getDataString());
        assertTrue(body.performLongClick());
        ServiceAlaska.awaitCore();
        assertTrue(activity.slidingMenuHelper.slidingMenu.isMenuShowing());
    }

    /** The contact's reply to the user's status update is bound as its row, with the contact's photo. */
    @Test
    public void aReplyToAStatusUpdateIsDrawn() throws Exception {
        String conv = activity.getIntent().getStringExtra("conversation_uri");
        addReplyToStatusUpdate(conv);
        assertEquals("Nice!", lastMessage().message);
        // The binder sizes the photo last, so the size shows that the whole row was bound.
        assertEquals((int) activity.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size),
                drawnLastRow().findViewById(R.id.message_photo).getLayoutParams().height);
    }

    /** The contact replies "Nice!" to the user's status update "At the lake". */
    private void addReplyToStatusUpdate(String conv) throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "ctx-1").put("type", "PersonalMessage").put("content", "At the lake")), "textMessageContext"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("conv", conv.substring(conv.lastIndexOf('/') + 1)).put("id", "100").put("senderUri", CONTACT)
                .put("incoming", true).put("type", "TextWithContext").put("textMessageContextId", "ctx-1")
                .put("message", "Nice!").put("status", "Delivered")
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))), "message"));
    }

    /** In a chat no one else is left in, the contact's reply to a status update is still drawn as received. */
    @Test
    public void aReplyInAChatWithNoParticipantsIsDrawnAsReceived() throws Exception {
        String conv = activity.getIntent().getStringExtra("conversation_uri");
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("conversationUri", conv).put("participants", new JSONArray())), "conversation"));
        addReplyToStatusUpdate(conv);
        assertEquals("Nice!", lastMessage().message);
        // A received row has the contact's photo at its left, before the text.
        View row = drawnLastRow();
        int[] photo = new int[2], body = new int[2];
        row.findViewById(R.id.message_photo).getLocationOnScreen(photo);
        row.findViewById(R.id.message_body).getLocationOnScreen(body);
        assertTrue(photo[0] < body[0]);
    }

    /**
     * The quick share button opens the lower pane with its bar and, below it, the selected
     * action's page with more room than the bar, before any keyboard has been measured.
     */
    @Test
    public void quickSharePaneIsLaidOut() throws Exception {
        activity.findViewById(R.id.quick_share_button).performClick();
        ServiceAlaska.awaitCore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup pane = (android.view.ViewGroup) activity.findViewById(R.id.quickshare_pane);
        int bar = activity.findViewById(R.id.quickshare_bar).getHeight();
        assertTrue(bar > 0 && pane.getChildCount() == 1 && pane.getChildAt(0).getHeight() > bar);
    }

    /** The Attach page lays its items out side by side, Location among them, none drawn over another. */
    @Test
    public void attachPageShowsEveryItemWithoutScrolling() throws Exception {
        activity.findViewById(R.id.quick_share_button).performClick();
        ServiceAlaska.awaitCore();
        android.view.ViewGroup bar = (android.view.ViewGroup) activity.findViewById(R.id.quickshare_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.attachments_grid);
        assertEquals(grid.getCount(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            assertTrue(item.getBottom() <= grid.getHeight());
            for (int j = 0; j < i; j++) {
                assertTrue(item.getTop() >= grid.getChildAt(j).getBottom() || item.getLeft() >= grid.getChildAt(j).getRight());
            }
        }
        assertEquals(activity.getString(R.string.attach_list_location),
                ((TextView) grid.getChildAt(3).findViewById(R.id.item_label)).getText().toString());
    }

    /** The emoticon button, with nothing typed, opens the sticker page in the lower pane. */
    @Test
    public void emoticonButtonOpensStickerPage() throws Exception {
        activity.findViewById(R.id.keyboard_button).performClick();
        ServiceAlaska.awaitCore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.tab_buttons).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.emoticon_sticker_viewpager).getHeight() > 0);
    }

    /** A voice note opens in the player, as tapping it does, with its seek bar on screen. */
    @Test
    public void voiceNoteOpensInThePlayer() throws Exception {
        Intent play = new Intent(activity, AudioPlayerActivity.class)
                .setDataAndType(android.net.Uri.fromFile(file("note.amr")), "audio/amr");
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, play).setup().get();
        View seekBar = player.findViewById(R.id.playback_progress);
        assertTrue(seekBar instanceof android.widget.SeekBar && seekBar.isShown() && seekBar.getHeight() > 0);
    }

    /** A sent file's row is drawn as a file transfer message on screen. */
    @Test
    public void sentFileRowIsDrawn() throws Exception {
        Intent picked = new Intent().putExtra("extra_selected_file_path", file("notes.txt").getPath());
        activity.onActivityResult(6, android.app.Activity.RESULT_OK, picked);
        activity.sendMessage();
        assertEquals(MessageType.FileTransfer, lastMessage().messageType);
        View row = drawnLastRow().findViewById(R.id.message_filename);
        assertTrue(row != null && row.isShown() && row.getHeight() > 0);
    }

    /** A key exchange started with the contact shows in the chat as its own row. */
    @Test
    public void keyExchangeRowIsDrawn() throws Exception {
        com.IXTENO.util.ProtectionUtils.sendKeyExchange(CONTACT, "secret");
        assertEquals(MessageType.KeyExchange, lastMessage().messageType);
        View row = ((android.view.ViewGroup) drawnLastRow()).getChildAt(0);
        assertTrue(row instanceof com.IXTENO.ui.KeyExchangeMessageView && row.getHeight() > 0);
    }

    /** The timer of a contact who takes timed messages offers the paid feature, which is not bought. */
    @Test
    public void timedMessageTimerOffersTheUnboughtFeature() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("uri", CONTACT).put("flags", "E")), "user"));
        ServiceAlaska.awaitCore();
        activity.findViewById(R.id.ephemeral_picker_pin_image).performClick();
        ServiceAlaska.awaitCore();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals(activity.getString(R.string.entitlement_dialog_title), title.getText().toString());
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

    /** With a pack owned (put in by the test), the sticker page shows its stickers; a tap sends one. */
    @Test
    public void tappingAStickerOfAnOwnedPackSendsIt() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "pack-1").put("isOwner", true)), "stickerPack"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "sticker-8").put("internalStickerPackId", "pack-1")), "sticker"));
        activity.findViewById(R.id.keyboard_button).performClick();
        ServiceAlaska.awaitCore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.sticker_grid);
        assertTrue(grid.isShown() && grid.getChildCount() == 1 && grid.getChildAt(0).getHeight() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MessageInfo message = lastMessage();
        assertEquals(MessageType.Sticker, message.messageType);
        assertEquals("sticker-8", message.stickerId);
    }

    /** A gallery picture is sent, and its row draws the picture on screen. */
    @Test
    public void sendsGalleryPicture() throws Exception {
        File picture = file("picture.jpg");
        Intent result = new Intent().setData(Uri.fromFile(picture));
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, result);
        activity.sendMessage();
        assertEquals(MessageType.PictureTransfer, lastMessage().messageType);
        View row = drawnLastRow().findViewById(R.id.message_picture);
        assertTrue(row != null && row.isShown() && row.getHeight() > 0);
    }

    /** A tap on a sent picture opens it in the viewer, which gives it the room above its footer at the bottom. */
    @Test
    public void tappedPictureFillsTheViewer() throws Exception {
        File picture = new File(activity.getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(5, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        activity.sendMessage();
        lastMessage();
        shadowOf(activity).clearNextStartedActivities();
        drawnLastRow().findViewById(R.id.message_picture).performClick();
        ServiceAlaska.awaitCore();
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View footer = viewer.findViewById(R.id.footer_action_bar);
        assertEquals(((View) footer.getParent()).getHeight(), footer.getBottom());
        assertTrue(viewer.findViewById(R.id.show_larger_image).getHeight() > 40 * viewer.getResources().getDisplayMetrics().density);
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
        // Its row shows the playback's progress as a bar, not as a spinner.
        android.widget.ProgressBar played = (android.widget.ProgressBar) drawnLastRow().findViewById(R.id.voice_play_progress);
        assertTrue(played.isShown() && !played.isIndeterminate());
    }

    @Test
    public void sendsLocation() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(43.65);
        here.setLongitude(-79.38);
        new GeocodeLocationTask(activity, activity).execute(here);
        assertEquals(MessageType.Location, lastMessage().messageType);
    }

    /** Opened without a chat, the screen closes at once, and closing it throws nothing. */
    @Test
    public void aChatScreenOpenedWithoutAChatCloses() {
        ActivityController<ConversationActivity> empty = Robolectric.buildActivity(ConversationActivity.class).create();
        assertTrue(empty.get().isFinishing());
        empty.destroy();
    }

    /** The contact picker of Invite more answers with a second contact. */
    private void inviteMore() throws Exception {
        ArrayList<String> more = new ArrayList<String>(Collections.singletonList("bbmpim://user/id/6"));
        activity.onActivityResult(1, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.IXTENO.selectedcontactsuris", more));
        ServiceAlaska.awaitCore();
    }

    @Test
    public void invitingMoreMakesAConference() throws Exception {
        inviteMore();
        Conversation conversation = activity.conversationInfoSource.getValue();
        assertEquals(Arrays.asList(CONTACT, "bbmpim://user/id/6"), conversation.participants);
        assertTrue(conversation.isConference);
    }

    /**
     * On the chats tab, a multi-person chat's long-press menu shows on screen, and its Block asks
     * to block the chat.
     */
    @Test
    public void chatsTabLongPressMenuBlocksAMultiPersonChat() throws Exception {
        inviteMore();
        activity.messageInput.setText("hello there");
        activity.sendMessage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        ListView chats = (ListView) main.findViewById(R.id.chatslist);
        chats.getOnItemLongClickListener().onItemLongClick(chats, chats.getChildAt(0), 0, 0);
        ListView menu = (ListView) main.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list);
        assertTrue(menu.isShown());
        menu.performItemClick(null, 1, 1);
        ServiceAlaska.awaitCore();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals(main.getString(R.string.conversation_activity_block_chat_warning_title), title.getText().toString());
    }

    /** The header's voice-call button calls the contact: the call screen opens on "calling". */
    @Test
    public void voiceCallButtonPlacesACall() throws Exception {
        ServiceAlaska.awaitCore();
        activity.getActionBar().getCustomView().findViewById(R.id.actionbar_voice_call_button).performClick();
        CallManager calls = CallManager.getInstance(activity);
        assertEquals(2, calls.getCallState());
        assertEquals(CONTACT, calls.getPeerUri());
        Intent callScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), callScreen.getComponent().getClassName());
        InCallActivity inCall = Robolectric.buildActivity(InCallActivity.class, callScreen).setup().get();
        ServiceAlaska.awaitCore();
        assertEquals(inCall.getString(R.string.voicecall_status_calling),
                ((TextView) inCall.findViewById(R.id.call_subtitle)).getText().toString());
        // The end-call control shows its picture, so it can be told from the others.
        assertNotNull(((ImageButton) inCall.findViewById(R.id.end_call)).getDrawable());
    }

    @Test
    public void enterSendsInOneToOneChat() throws Exception {
        ServiceAlaska.awaitCore();
        assertTrue(activity.messageInput.isEnabled());
        activity.messageInput.setText("sent by enter");
        activity.messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("sent by enter", lastMessage().message);
    }

    private void openOptionsMenu() throws Exception {
        ServiceAlaska.awaitCore();
        activity.findViewById(R.id.overflow_action).performClick();
    }

    @Test
    public void footerOverflowOpensTheMenu() throws Exception {
        assertTrue(activity.findViewById(R.id.overflow_action).getWidth() > 0);
        openOptionsMenu();
        assertTrue(activity.slidingMenuHelper.slidingMenu.isMenuShowing());
        View endChat = activity.mainMenuFragment.getView().findViewById(R.id.slide_menu_bottom_item);
        assertEquals(View.VISIBLE, endChat.getVisibility());
        assertEquals(activity.getString(R.string.slide_menu_end_chat),
                ((TextView) endChat.findViewById(R.id.slide_menu_item_title)).getText().toString());
    }

    @Test
    public void endChatEndsTheChat() throws Exception {
        // The settings screen's choice, which the end chat confirmation reads.
        Alaska.getMessageModel().setKeepChatHistory(false);
        openOptionsMenu();
        activity.mainMenuFragment.getView().findViewById(R.id.slide_menu_bottom_item).performClick();
        // The confirmation waits for the core's keepChatHistory flag: a collection meanwhile must not lose it.
        System.gc();
        ServiceAlaska.awaitCore();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_right_button).performClick();
        ServiceAlaska.awaitCore();
        assertEquals(TriState.NO, Alaska.getMessageModel().getConversation(activity.conversationUri).state);
    }

    /** A tap on the contact's picture in the header opens the contact's profile; the name stays. */
    @Test
    public void headerPictureOpensTheContactsProfile() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT)), "contact"));
        ServiceAlaska.awaitCore();
        View header = activity.getActionBar().getCustomView();
        shadowOf(activity).clearNextStartedActivities();
        header.findViewById(R.id.actionbar_avatar).performClick();
        ServiceAlaska.awaitCore();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(CONTACT, profile.getStringExtra("user_uri"));
        assertEquals("Ann", ((TextView) header.findViewById(R.id.actionbar_name)).getText().toString());
    }

    @Test
    public void titleIsTheContactsName() throws Exception {
        ServiceAlaska.awaitCore();
        TextView name = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.actionbar_name);
        assertEquals("Ann", name.getText().toString());
        assertEquals("Ann", activity.getTitle().toString());
    }

    @Test
    public void liveLocationPageOpensPastItsFirstUseNote() throws Exception {
        ServiceAlaska.awaitCore();
        activity.selectQuickShareAction(2);
        ServiceAlaska.awaitCore();
        activity.findViewById(R.id.quick_share_briroto_first_experience_overlay_ok).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_share_briroto_main_components).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_share_briroto_send).getVisibility());
    }

    @Test
    public void failedVCardSendsNoEmptyFile() throws Exception {
        // A name that leads out of the vCard folder: no vCard can be made for it.
        String suggested = "bbmpim://user/id/6";
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", suggested).put("displayName", "../Bob").put("pin", "2B0000BB")), "user"));
        ServiceAlaska.awaitCore();
        int before = activity.conversationAdapter.getCount();
        Intent picked = new Intent().putStringArrayListExtra("com.IXTENO.selectedcontactsuris",
                new ArrayList<>(Collections.singletonList(suggested)));
        activity.onActivityResult(2, Activity.RESULT_OK, picked);
        ServiceAlaska.awaitCore();
        assertEquals(before, activity.conversationAdapter.getCount());
    }

    @Test
    public void imageSharedFromAnotherAppLandsInThePickedChat() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT)), "contact"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file("shared.jpg")));
        Intent share = null;
        for (ResolveInfo target : activity.getPackageManager().queryIntentActivities(send, 0)) {
            if (target.activityInfo.name.equals(ShareActivity.class.getName())) {
                share = new Intent(send).setClassName(activity, target.activityInfo.name);
            }
        }
        ShareActivity picker = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ServiceAlaska.awaitCore();
        ListView chats = (ListView) picker.findViewById(R.id.contactslist);
        View row = chats.getAdapter().getView(0, null, chats);
        chats.performItemClick(row, 0, 0);
        ServiceAlaska.awaitCore();
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(activity.conversationUri, chat.getStringExtra("conversation_uri"));
        ConversationActivity shared = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        ServiceAlaska.awaitCore();
        shared.sendMessage();
        activity = shared;
        assertEquals(MessageType.PictureTransfer, lastMessage().messageType);
    }

    @Test
    public void protectedChatUnlocksOnceTheExchangeSucceeded() throws Exception {
        // Both sides are protected and hold no shared keys: the chat waits for a passphrase.
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Arrays.asList(
                new JSONObject().put("uri", "bbmpim://user/id/0").put("flags", "Q"),
                new JSONObject().put("uri", CONTACT).put("flags", "Q")), "user"));
        ServiceAlaska.awaitCore();
        assertEquals(View.GONE, activity.inputPanel.getVisibility());
        new KeyExchangePassphraseListener(activity).onPassphraseResult(true, null, "PASS1234");
        ServiceAlaska.awaitCore();
        UserKeyExchange exchange = (UserKeyExchange) Alaska.getMessageModel().getUserKeyExchanges().getValue().get(0);
        // The contact enters the same passphrase: the exchange succeeds.
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("id", exchange.id2).put("state", "Success")), "userKeyExchange"));
        ServiceAlaska.awaitCore();
        assertEquals(View.VISIBLE, activity.inputPanel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.protected_hint_panel).getVisibility());
    }
}

package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.GroupMessage;
import com.IXTENO.group.GroupSettings2;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.group.StarredMessage;
import com.IXTENO.group.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * The group jobs from the start: each screen sends its request through the app's group model to
 * the stand-in core, and the core's answer comes back into the model that the next screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupScreensTest.LaidOutSpinner.class)
public class GroupScreensTest {
    /**
     * Robolectric's spinner reports a selection at once; Android reports it when the spinner is
     * laid out, after the screen's onCreate. Without a shadow method the framework's own runs.
     */
    @Implements(AbsSpinner.class)
    public static class LaidOutSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    private final GroupSettings2 groups = Alaska.getContactModel();

    /** BbmService, which the app started, comes up and takes the app's requests to the core. */
    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        idle();
    }

    /** Runs the main looper until the core's answers are all read. */
    private static void idle() {
        try {
            ServiceAlaska.awaitCore();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a list of the model: the first read asks the core for it, the second gets its answer. */
    private static <T> T read(Supplier<T> list) {
        list.get();
        idle();
        return list.get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent forGroup(String groupUri) {
        return new Intent().putExtra("groupUri", groupUri);
    }

    /** Fills the new-group form, saves it and returns the lobby intent the core's answer opens. */
    private Intent createGroup(String name) {
        NewGroupActivity activity = open(NewGroupActivity.class, new Intent());
        activity.protectedGroupSwitch.setChecked(false);
        activity.groupNameField.setText(name);
        activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String newGroup() {
        return createGroup("Hikers").getStringExtra("groupUri");
    }

    @Test
    public void createsGroupAndOpensItsLobby() {
        Intent lobby = createGroup("Hikers");
        assertEquals(GroupLobbyActivity.class.getName(), lobby.getComponent().getClassName());
        GroupLobbyActivity activity = open(GroupLobbyActivity.class, lobby);
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("Hikers", activity.nameView.getText().toString());
    }

    @Test
    public void emptyGroupNameIsRefused() {
        NewGroupActivity activity = open(NewGroupActivity.class, new Intent());
        activity.protectedGroupSwitch.setChecked(false);
        activity.groupNameField.setText("");
        activity.updateSubmitEnabled();
        assertFalse(activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chatsInTheGroup() {
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, createGroup("Hikers"));
        idle();
        lobby.findViewById(R.id.groupChatArea).performClick();
        idle();
        Intent chat = shadowOf(lobby).getNextStartedActivity();
        assertEquals(GroupConversationActivity.class.getName(), chat.getComponent().getClassName());
        GroupConversationActivity activity = open(GroupConversationActivity.class, chat);
        activity.messageInput.setText("see you at nine");
        activity.sendMessage();
        idle();
        shadowOf(activity.messageList).populateItems();
        View shown = activity.messageList.getChildAt(activity.messageList.getChildCount() - 1);
        assertEquals("see you at nine", shadowOf(shown).innerText());
    }

    @Test
    public void addsListWithItemAndComment() {
        String groupUri = newGroup();
        NewListActivity newList = open(NewListActivity.class, forGroup(groupUri));
        newList.titleField.setText("Groceries");
        NewListActivity.createList(newList);
        idle();
        assertTrue(newList.isFinishing());
        ListUpdate list = read(() -> groups.observeGroupLists(groupUri).getValue()).get(0);
        assertEquals("Groceries", list.name);

        GroupListItemsActivity items = open(GroupListItemsActivity.class,
                forGroup(groupUri).putExtra("listUri", list.uri));
        items.addItemEdit.setText("Milk");
        items.findViewById(R.id.add_new_list_item_button).performClick();
        idle();
        Task item = read(() -> groups.observeListItems(list.uri).getValue()).get(0);
        assertEquals("Milk", item.itemName);

        GroupListsCommentActivity comments = open(GroupListsCommentActivity.class,
                forGroup(groupUri).putExtra("listUri", list.uri));
        comments.messageInput.setText("need two");
        GroupListsCommentActivity.sendComment(comments);
        idle();
        List<GroupMessage> thread = read(() -> groups.observeListComments(list.uri).getValue());
        assertEquals("need two", thread.get(0).message);
    }

    @Test
    public void addsEvent() {
        String groupUri = newGroup();
        GroupEventsAddActivity activity = open(GroupEventsAddActivity.class,
                forGroup(groupUri).putExtra("newOrEdit", "new"));
        activity.subjectField.setText("Picnic");
        activity.saveEvent();
        idle();
        assertTrue(activity.isFinishing());
        CalendarEvent event = read(() -> groups.observeCalendarAppointments(groupUri).getValue()).get(0);
        assertEquals("Picnic", event.subject);
    }

    @Test
    public void uploadsAndCommentsPicture() throws Exception {
        String groupUri = newGroup();
        File picture = new File(Robolectric.setupActivity(Activity.class).getCacheDir(), "lake.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        GroupPictureUploadActivity upload = open(GroupPictureUploadActivity.class,
                forGroup(groupUri).putExtra("picturePath", picture.getPath()));
        upload.captionEditText.setText("Lake");
        GroupPictureUploadActivity.markUploadFinished(upload);
        GroupPictureUploadActivity.startUploadThread(upload);
        upload.uploadThread.join(5000);
        idle();
        String pictureUri = read(() -> groups.observeGroupPictures(groupUri).getValue()).get(0).uri;

        GroupPictureCommentsActivity comments = open(GroupPictureCommentsActivity.class,
                forGroup(groupUri).putExtra("pictureUri", pictureUri));
        comments.messageInput.setText("beautiful");
        GroupPictureCommentsActivity.sendComment(comments);
        idle();
        List<StarredMessage> thread = read(() -> groups.observePictureComments(pictureUri).getValue());
        assertEquals("beautiful", thread.get(0).message);
    }

    @Test
    public void changesSettings() {
        String groupUri = newGroup();
        GroupSettingsActivity activity = open(GroupSettingsActivity.class, forGroup(groupUri));
        idle();
        assertNotNull(activity.groupInfo);
        assertTrue(activity.groupInfo.showChatMessagesInApp);
        activity.chatNotificationsSwitch.setChecked(false);
        idle();
        assertFalse(groups.getGroup(groupUri).showChatMessagesInApp);
    }
}

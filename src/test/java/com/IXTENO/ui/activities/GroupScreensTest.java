/*
 * Drives the group screens end to end under Robolectric: each test opens activities with intents
 * that carry a group URI, types into fields or taps views as a user would, and then reads the
 * result back from the app's GroupsModel or from the calendar provider. The helpers set the path:
 * createGroup, newGroup and groupWith build the group and its members, world adds data that other
 * users would produce, and idle and read wait for the core's answers. Every step that sends a
 * request has to be followed by idle() before the model or a screen is checked, because the
 * answers arrive later on the main looper.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.ExpiryPeriod;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupMessage;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.group.MessageType;
import com.IXTENO.group.RequestListAddRequest;
import com.IXTENO.group.Task;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.ActionBarItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    /** The local user's own contact in the groups service. */
    private static final String GROUP_SELF = "bbgroups://groupContact/0";

    /**
     * Set when JUnit builds the test instance, which happens before startServices runs. JUnit
     * builds a new instance for each test, so Alaska.getContactModel is called again each time.
     */
    private final GroupsModel groups = Alaska.getContactModel();

    /**
     * BbmService, which the app started, comes up and takes the app's requests to the core; the
     * user is signed in, so setup ends and the app keeps its group calendars.
     */
    @Before
    public void startServices() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.signIn();
        // Signing in sends requests of its own; their answers are drained here so that every test
        // starts from a settled model.
        idle();
    }

    /** Runs the main looper until the core's answers are all read. */
    private static void idle() {
        try {
            ServiceAlaska.awaitCore();
        } catch (InterruptedException e) {
            // The checked exception becomes an AssertionError, so the helpers need no throws
            // clause and an interrupted wait fails the test instead of letting it run on unsettled
            // state.
            throw new AssertionError(e);
        }
    }

    /** Reads a list of the model: the first read asks the core for it, the second gets its answer. */
    private static <T> T read(Supplier<T> list) {
        // The first result is thrown away because it can be empty before the core answers. Callers
        // often index .get(0) on the second result, so a list that is still empty after idle fails
        // there with IndexOutOfBoundsException.
        list.get();
        idle();
        return list.get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // attached and laid out before the caller touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent forGroup(String groupUri) {
        // Every group screen in these tests reads the group from this one extra; other extras such
        // as listUri or eventUri are added on top of it.
        return new Intent().putExtra("groupUri", groupUri);
    }

    /** Fills the new-group form, saves it and returns the lobby intent the core's answer opens. */
    private Intent createGroup(String name) {
        NewGroupActivity activity = open(NewGroupActivity.class, new Intent());
        // The switch is turned off here; passphraseOpensFromGroupProfile instead keeps the form's
        // own setting and reads its passphrase field.
        activity.protectedGroupSwitch.setChecked(false);
        activity.groupNameField.setText(name);
        // The header's positive button is the save action the user taps; the request it sends is
        // answered only after the idle that follows.
        activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        idle();
        // getNextStartedActivity removes the recorded intent and returns null if nothing was
        // started, so a creation that never opened the lobby surfaces as a null intent in the
        // caller.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String newGroup() {
        // Every group made through this helper is named Hikers; tests that check the name call
        // createGroup directly.
        return createGroup("Hikers").getStringExtra("groupUri");
    }

    /** Puts a list of the groups service's outside world (another member, a received invite) into the core. */
    private void world(String type, String parent, JSONObject element) {
        // The element is wrapped in a one-item list under the given type, for example
        // groupContact, groupMember or groupInvitation.
        RequestListAddRequest add = new RequestListAddRequest(Collections.singletonList(element), type);
        // A parent id scopes the element under that parent, such as a membership under its group's
        // URI; top-level types pass null and are sent unscoped. The idle makes the element visible
        // in the model before the caller's next step.
        groups.send(parent == null ? add : add.setId(parent));
        idle();
    }

    /** A group that the local user created and these other users have joined, as members. */
    private String groupWith(String... members) throws Exception {
        // The local user creates the group, so the local user (GROUP_SELF) is its admin, which
        // adminAddMakesTheMemberAdmin checks before anything else.
        String groupUri = newGroup();
        for (String name : members) {
            String uri = "bbgroups://groupContact/" + name;
            world("groupContact", null, new JSONObject().put("uri", uri).put("displayName", name));
            // The contact has to exist before its membership is added under the group; each member
            // joins with isAdmin false.
            world("groupMember", groupUri, new JSONObject().put("uri", uri).put("isAdmin", false));
        }
        return groupUri;
    }

    /** Taps the footer action with this label, as the user does. */
    private static void tapAction(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<View>();
        // With FIND_VIEWS_WITH_TEXT, Android matches views whose text contains the label, ignoring
        // case, and searches the whole window, not only the footer.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label),
                View.FIND_VIEWS_WITH_TEXT);
        // The first match is used; if no view carries the label, get(0) throws and the test fails
        // there.
        View view = found.get(0);
        // The click listener sits on the ActionBarItem, not on its text view, so the walk climbs
        // parents until it reaches one. If no ancestor is an ActionBarItem, the walk ends at the
        // window's root, whose parent is not a View, and the cast fails.
        while (!(view instanceof ActionBarItem)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Adds an event from the group's add-event screen and returns its URI. */
    private String addEvent(String groupUri, String subject) {
        GroupEventsAddActivity activity = open(GroupEventsAddActivity.class,
                forGroup(groupUri).putExtra("newOrEdit", "new"));
        activity.subjectField.setText(subject);
        // saveEvent is called directly instead of through a button, and its request is answered by
        // the idle that follows.
        activity.saveEvent();
        idle();
        // Callers always start from a group with no events, so the first appointment is the one
        // just added.
        return read(() -> groups.observeCalendarAppointments(groupUri).getValue()).get(0).uri;
    }

    private static void tapHeader(Activity activity, int button) {
        // This is the same header-button tap that createGroup makes, followed by a wait for the
        // core's answer.
        activity.getActionBar().getCustomView().findViewById(button).performClick();
        idle();
    }

    private static int calendarRows(Uri table, String syncId) {
        // The row count comes from a query on _sync_id: groups are stored under their group URI
        // and events under their event URI, as calendarFollowsGroupsAndEvents asserts.
        // Try-with-resources closes the cursor even when the count is not what the caller
        // expected.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, null, "_sync_id = ?", new String[] {syncId}, null)) {
            return rows.getCount();
        }
    }

    private static boolean admin(String groupUri, String memberUri) {
        // The members are read afresh on every call, so a flag changed by the screen just before
        // is seen.
        for (GroupMember member : read(() -> Alaska.getContactModel().observeMembers(groupUri).getValue())) {
            if (member.uri.equals(memberUri)) {
                return member.isAdmin;
            }
        }
        // A URI that is not in the list fails the test here rather than reading as a non-admin.
        throw new AssertionError("no member " + memberUri);
    }

    @Test
    public void createsGroupAndOpensItsLobby() {
        Intent lobby = createGroup("Hikers");
        // The core's answer must start the lobby itself, not some other screen.
        assertEquals(GroupLobbyActivity.class.getName(), lobby.getComponent().getClassName());
        GroupLobbyActivity activity = open(GroupLobbyActivity.class, lobby);
        // The lobby asks the core for the group on opening; its name can be read only after this
        // wait.
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("Hikers", activity.nameView.getText().toString());
        // This pass of the main looper runs layout, so the heights checked below are real sizes
        // and not zero.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int area : new int[] {R.id.groupChatArea, R.id.groupPictureArea, R.id.groupListArea, R.id.groupEventsArea}) {
            // Each of the four lobby areas must take up space on screen; a height of zero would
            // mean it is laid out but not visible.
            assertTrue(activity.findViewById(area).getHeight() > 0);
        }
        assertEquals(activity.getString(R.string.group_lobby_pictures),
                ((TextView) activity.findViewById(R.id.groupPictureCaption)).getText().toString());
        assertEquals(activity.getString(R.string.group_lobby_lists),
                ((TextView) activity.findViewById(R.id.groupListCaption)).getText().toString());
    }

    @Test
    public void newGroupFormNamesItsFields() {
        NewGroupActivity activity = open(NewGroupActivity.class, new Intent());
        // The two hints are joined with one space, so the expected text is "Group name" followed
        // by "Description".
        assertEquals("Group name Description", activity.groupNameField.getHint() + " " + activity.groupDescriptionField.getHint());
        assertEquals("Members can invite", ((TextView) activity.findViewById(R.id.allow_members_invite)).getText().toString());
        // The icon button must show a drawable even before the user picks a picture.
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.groupIconButton)).getDrawable());
    }

    @Test
    public void emptyGroupNameIsRefused() {
        NewGroupActivity activity = open(NewGroupActivity.class, new Intent());
        activity.protectedGroupSwitch.setChecked(false);
        activity.groupNameField.setText("");
        // The enable check is called directly after the name is cleared; the header button must
        // then be off, and no activity may have been started.
        activity.updateSubmitEnabled();
        assertFalse(activity.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the group's chat from its lobby, as the user does. */
    private static GroupConversationActivity openChat(GroupLobbyActivity lobby) {
        // The lobby needs its conversation from the core before its chat area can open it, so the
        // wait comes first.
        idle();
        lobby.findViewById(R.id.groupChatArea).performClick();
        idle();
        Intent chat = shadowOf(lobby).getNextStartedActivity();
        // The chat area must start the conversation screen, and that intent is then opened as the
        // user would see it.
        assertEquals(GroupConversationActivity.class.getName(), chat.getComponent().getClassName());
        return open(GroupConversationActivity.class, chat);
    }

    @Test
    public void chatsInTheGroup() {
        GroupConversationActivity activity = openChat(open(GroupLobbyActivity.class, createGroup("Hikers")));
        // Each message is sent and answered before the list's rows are filled again, so the rows
        // match the model after each send.
        for (String text : new String[] {"see you at nine", "bring water"}) {
            activity.messageInput.setText(text);
            activity.sendMessage();
            idle();
            shadowOf(activity.messageList).populateItems();
        }
        // The last two rows are the two messages just sent, whatever rows sit above them.
        int rows = activity.messageList.getChildCount();
        // The first row shows its sender, then its message; the second, sent right after, joins it.
        String first = shadowOf(activity.messageList.getChildAt(rows - 2)).innerText();
        String second = shadowOf(activity.messageList.getChildAt(rows - 1)).innerText();
        // The pattern needs one word with no spaces (the sender), a space, the message and a
        // space, followed by anything such as a time.
        assertTrue(first, first.matches("\\S+ see you at nine .*"));
        // The second message must begin the row without a sender, which shows it was joined to the
        // first.
        assertTrue(second, second.matches("bring water.*"));
        assertTrue(activity.messageList.getHeight() > 0 && activity.inputPanel.getHeight() > 0);
    }

    @Test
    public void chatOpenedWithoutItsConversationClosesCleanly() {
        // Only onCreate runs. The intent names the group but not the conversation, and the screen
        // must finish from onCreate.
        org.robolectric.android.controller.ActivityController<GroupConversationActivity> chat =
                Robolectric.buildActivity(GroupConversationActivity.class, forGroup(newGroup())).create();
        assertTrue(chat.get().isFinishing());
        // destroy() must still run without error on a screen that finished inside onCreate.
        chat.destroy();
    }

    @Test
    public void longPressedMessageIsCopied() {
        GroupConversationActivity chat = openChat(open(GroupLobbyActivity.class, createGroup("Hikers")));
        chat.messageInput.setText("see you at nine");
        chat.sendMessage();
        idle();
        shadowOf(chat.messageList).populateItems();
        // The sent message is the list's last item, and its position and its child view are passed
        // together to the long-click listener.
        int last = chat.messageList.getCount() - 1;
        chat.messageList.getOnItemLongClickListener().onItemLongClick(chat.messageList,
                chat.messageList.getChildAt(chat.messageList.getChildCount() - 1), last, 0);
        // Row 1 is the first item under the menu's divider; the clipboard check shows it copies
        // the message.
        tapMenuRow(chat, 1);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clip's first item must hold only the message text, with no sender or time.
        assertEquals("see you at nine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearedChatIsEmpty() {
        GroupConversationActivity chat = openChat(open(GroupLobbyActivity.class, createGroup("Hikers")));
        chat.messageInput.setText("see you at nine");
        chat.sendMessage();
        idle();
        chat.showOptionsMenu();
        // Under the menu's divider: Send, Start meeting, then Clear chat.
        tapMenuRow(chat, 3);
        // The model's messages are read directly without read(), so the clear must already be in
        // the value the model holds.
        assertTrue(groups.observeGroupMessages(chat.conversationUri).getValue().isEmpty());
    }

    @Test
    public void sendsAStickerInTheGroupChat() throws Exception {
        // The message model is handed a list-add of one sticker pack owned by the user, and then a
        // sticker that names that pack, so the group chat has a sticker to offer.
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "pack-1").put("isOwner", true)), "stickerPack"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "sticker-8").put("internalStickerPackId", "pack-1")), "sticker"));
        GroupConversationActivity chat = openChat(open(GroupLobbyActivity.class, createGroup("Hikers")));
        chat.findViewById(R.id.keyboard_button).performClick();
        // Main-looper work posted up to a second ahead is run, so the sticker grid is filled
        // before its first cell is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.GridView stickers = (android.widget.GridView) chat.findViewById(R.id.sticker_grid);
        // Clicking cell 0 picks the only sticker; the message it sends must be of type Sticker
        // with that sticker's id.
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        ConversationMessage sent = read(() -> groups.observeGroupMessages(chat.conversationUri).getValue()).get(0);
        assertEquals(MessageType.Sticker, sent.type);
        assertEquals("sticker-8", sent.stickerId);
    }

    @Test
    public void lobbyShowsTheChatsLatestMessage() {
        Intent lobby = createGroup("Hikers");
        GroupConversationActivity chat = openChat(open(GroupLobbyActivity.class, lobby));
        chat.messageInput.setText("see you at nine");
        // There is no idle after this send; the wait comes after the lobby is opened again below.
        chat.sendMessage();
        GroupLobbyActivity activity = open(GroupLobbyActivity.class, lobby);
        // The lobby is reopened with the same intent, and the wait lets it read the chat's latest
        // message, which it then shows.
        idle();
        assertEquals("see you at nine",
                ((TextView) activity.findViewById(R.id.groupChatLastMessage)).getText().toString());
    }

    /** The lobby's Add action is drawn once: one icon over its name, with no empty copy. */
    @Test
    public void lobbyAddActionIsDrawnOnce() {
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, createGroup("Hikers"));
        ArrayList<View> found = new ArrayList<View>();
        // Only the footer bar is searched, so a view elsewhere that contains the label text cannot
        // be picked.
        lobby.findViewById(R.id.footer_action_bar).findViewsWithText(found, lobby.getString(R.string.add),
                View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!(item instanceof ActionBarItem)) {
            item = (View) item.getParent();
        }
        // A single child is what shows that the item holds one view and no second, empty one.
        assertEquals(1, ((android.view.ViewGroup) item).getChildCount());
    }

    @Test
    public void addsListWithItemAndComment() {
        String groupUri = newGroup();
        GroupListsActivity lists = open(GroupListsActivity.class, forGroup(groupUri));
        // With no lists yet, the grid's empty view stands in its place.
        assertTrue(lists.findViewById(R.id.add_list_button).getHeight() > 0
                && lists.findViewById(R.id.lists_empty_layout).getHeight() > 0);
        NewListActivity newList = open(NewListActivity.class, forGroup(groupUri));
        newList.titleField.setText("Groceries");
        // createList is called with the screen as its argument; the screen must then finish once
        // the list is saved.
        NewListActivity.createList(newList);
        idle();
        assertTrue(newList.isFinishing());
        // The group had no lists before, so the first one is the list just created.
        ListUpdate list = read(() -> groups.observeGroupLists(groupUri).getValue()).get(0);
        assertEquals("Groceries", list.name);

        GroupListItemsActivity items = open(GroupListItemsActivity.class,
                forGroup(groupUri).putExtra("listUri", list.uri));
        items.addItemEdit.setText("Milk");
        // Tapping the add button sends the text typed into addItemEdit as a new item.
        items.findViewById(R.id.add_new_list_item_button).performClick();
        idle();
        Task item = read(() -> groups.observeListItems(list.uri).getValue()).get(0);
        assertEquals("Milk", item.itemName);
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, forGroup(groupUri));
        idle();
        // The lobby's list area must show the new item's name, which shows that the lobby reads
        // list items too.
        assertEquals("Milk", shadowOf((View) lobby.findViewById(R.id.groupListItem)).innerText());

        GroupListsCommentActivity comments = open(GroupListsCommentActivity.class,
                forGroup(groupUri).putExtra("listUri", list.uri));
        comments.messageInput.setText("need two");
        // sendComment is called with the screen as its argument, so the comment goes out without a
        // button tap.
        GroupListsCommentActivity.sendComment(comments);
        idle();
        List<GroupMessage> thread = read(() -> groups.observeListComments(list.uri).getValue());
        assertEquals("need two", thread.get(0).message);
        // This layout pass makes the comment list and its input panel show with height, checked
        // next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(comments.findViewById(R.id.list_comment_list).getHeight() > 0
                && comments.findViewById(R.id.emoticon_input_panel).getHeight() > 0);
    }

    @Test
    public void listCommentShowsInTheGroupsUpdates() throws Exception {
        String groupUri = groupWith("Ann");
        // The update carries its type, who made it and the list's name; the Updates page is
        // expected to show it as "Ann commented on Groceries".
        world("groupUpdates", groupUri, new JSONObject().put("updateId", "1").put("updateType", "ListCommentPost")
                .put("contactUri", "bbgroups://groupContact/Ann").put("contactName", "Ann").put("name", "Groceries"));
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(groupUri));
        idle();
        // optionMiddle is the profile's middle tab; groupProfileTabsNameTheirPages shows the tabs
        // read Details, Updates, Members.
        profile.findViewById(R.id.optionMiddle).performClick();
        idle();
        ListView updates = (ListView) profile.findViewById(R.id.group_profile_updates_list);
        shadowOf(updates).populateItems();
        // The whole text of the list is passed as the assert's message, so a failure shows what
        // the list held.
        assertTrue(shadowOf(updates).innerText(), shadowOf(updates).innerText().contains("Ann commented on Groceries"));
    }

    /** Adds the list Groceries to the group from the new-list screen and returns its URI. */
    private String newList(String groupUri) {
        NewListActivity newList = open(NewListActivity.class, forGroup(groupUri));
        newList.titleField.setText("Groceries");
        NewListActivity.createList(newList);
        idle();
        // The group had no lists before, so the first list's URI is the one just made.
        return read(() -> groups.observeGroupLists(groupUri).getValue()).get(0).uri;
    }

    @Test
    public void listFormsNameTheirFields() {
        String groupUri = newGroup();
        assertEquals("List name", open(NewListActivity.class, forGroup(groupUri)).titleField.getHint().toString());
        NewListItemActivity item = open(NewListItemActivity.class, forGroup(groupUri).putExtra("listUri", newList(groupUri)));
        // The item title's hint and the due switch's label are joined with one space.
        assertEquals("Item Due date", item.itemTitleField.getHint() + " " + item.dueSwitch.getText());
    }

    @Test
    public void listItemShowsWhomItIsAssignedTo() throws Exception {
        String groupUri = groupWith("Ann");
        String listUri = newList(groupUri);
        NewListItemActivity add = open(NewListItemActivity.class, forGroup(groupUri).putExtra("listUri", listUri));
        add.itemTitleField.setText("Milk");
        // The assignee is picked by display name, the name world gave the contact in groupWith.
        add.assignToAdapter.selectItem("Ann");
        // saveItem takes the list's URI directly, so the item is saved without a button tap.
        add.saveItem(listUri);
        idle();
        GroupListItemsActivity items = open(GroupListItemsActivity.class, forGroup(groupUri).putExtra("listUri", listUri));
        idle();
        // The rows are filled only after the wait, so the assignee's name has already arrived from
        // the core.
        shadowOf(items.itemsList).populateItems();
        // Under the filter and sort pickers and the day's header, the item's row names Ann.
        assertEquals("Milk Ann", shadowOf(items.itemsList.getChildAt(3)).innerText());
        String itemId = read(() -> groups.observeListItems(listUri).getValue()).get(0).itemId;
        EditListItemActivity edit = open(EditListItemActivity.class,
                forGroup(groupUri).putExtra("listUri", listUri).putExtra("itemId", itemId));
        // The edit screen must open with Ann already picked, found by the adapter's selected
        // position.
        assertEquals("Ann", edit.assignToAdapter.getItem(edit.assignToAdapter.selectedPosition));
    }

    @Test
    public void addsEvent() {
        String groupUri = newGroup();
        GroupEventsActivity events = open(GroupEventsActivity.class, forGroup(groupUri));
        // Before any event exists, the add button and the empty view must both be laid out with
        // height.
        assertTrue(events.findViewById(R.id.add_event_button).getHeight() > 0
                && events.findViewById(R.id.events_empty_layout).getHeight() > 0);
        GroupEventsAddActivity activity = open(GroupEventsAddActivity.class,
                forGroup(groupUri).putExtra("newOrEdit", "new"));
        activity.subjectField.setText("Picnic");
        activity.saveEvent();
        idle();
        // The add screen must finish once the event is saved.
        assertTrue(activity.isFinishing());
        CalendarEvent event = read(() -> groups.observeCalendarAppointments(groupUri).getValue()).get(0);
        assertEquals("Picnic", event.subject);
    }

    @Test
    public void newEventFormNamesItsFields() {
        GroupEventsAddActivity activity = open(GroupEventsAddActivity.class,
                forGroup(newGroup()).putExtra("newOrEdit", "new"));
        // The three hints are joined with single spaces.
        assertEquals("Subject Location Notes", activity.subjectField.getHint() + " "
                + activity.locationField.getHint() + " " + activity.notesField.getHint());
        // The all-day switch label is compared with the app's string resource, not with literal
        // text.
        assertEquals(activity.getString(R.string.group_event_all_day), activity.alldaySwitch.getText().toString());
    }

    @Test
    public void listTileNameIsReadable() {
        String groupUri = newGroup();
        newList(groupUri);
        GroupListsActivity lists = open(GroupListsActivity.class, forGroup(groupUri));
        idle();
        View label = lists.findViewById(R.id.lists_label);
        // The name is drawn in white, so its tile is dark.
        assertTrue(label.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // The background must be a plain ColorDrawable, so its color can be read as one ARGB int.
        int tile = ((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor();
        // Color.luminance runs from 0 for black to 1 for white; a mid grey such as 0x808080 gives
        // about 0.22, so even that would fail this check.
        assertTrue(android.graphics.Color.luminance(tile) < 0.2f);
    }

    @Test
    public void calendarFollowsGroupsAndEvents() {
        String groupUri = newGroup();
        // Creating a group adds exactly one calendar row whose sync id is the group's URI.
        assertEquals(1, calendarRows(CalendarContract.Calendars.CONTENT_URI, groupUri));
        String eventUri = addEvent(groupUri, "Picnic");
        // Adding an event adds exactly one event row under the event's URI.
        assertEquals(1, calendarRows(CalendarContract.Events.CONTENT_URI, eventUri));
        GroupEventDetailsActivity details = open(GroupEventDetailsActivity.class,
                forGroup(groupUri).putExtra("eventUri", eventUri));
        tapAction(details, R.string.delete);
        // The delete action in the details footer must also remove the event's row from the
        // calendar provider.
        assertEquals(0, calendarRows(CalendarContract.Events.CONTENT_URI, eventUri));
    }

    @Test
    public void calendarFollowsAnEditedEvent() {
        String groupUri = newGroup();
        String eventUri = addEvent(groupUri, "Picnic");
        GroupEventDetailsActivity details = open(GroupEventDetailsActivity.class,
                forGroup(groupUri).putExtra("eventUri", eventUri));
        // The details screen reads the event from the core before its fields are changed.
        idle();
        details.subjectField.setText("Barbecue");
        // One day, 86,400,000 ms, is added to the shown start, so the saved start must differ from
        // the one the event was made with.
        Date start = new Date(details.startTimePicker.getDate().getTime() + 86400000L);
        details.startTimePicker.setDate(start);
        // The finish is set one hour (3,600,000 ms) after the new start, so the event does not end
        // before it starts.
        details.finishTimePicker.setDate(new Date(start.getTime() + 3600000L));
        tapHeader(details, R.id.header_action_bar_positive_button);
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[] {"title", "dtstart"}, "_sync_id = ?",
                new String[] {eventUri}, null)) {
            // moveToFirst fails if the edit removed or lost the event's row.
            assertTrue(row.moveToFirst());
            assertEquals("Barbecue", row.getString(0));
            // dtstart has to equal the picker's new time in milliseconds exactly.
            assertEquals(start.getTime(), row.getLong(1));
        }
    }

    @Test
    public void listsUpcomingEvents() {
        String groupUri = newGroup();
        addEvent(groupUri, "Picnic");
        GroupEventsActivity activity = open(GroupEventsActivity.class, forGroup(groupUri));
        idle();
        shadowOf(activity.eventsList).populateItems();
        // The whole list text is searched for the subject, since header rows sit among the events.
        assertTrue(shadowOf(activity.eventsList).innerText().contains("Picnic"));
        // Tapping the event (row 1, under its day's header) opens it.
        shadowOf(activity.eventsList).performItemClick(1);
        // The intent the tap started is opened as the details screen, and its subject field must
        // show the event.
        GroupEventDetailsActivity details = open(GroupEventDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals("Picnic", details.subjectField.getText().toString());
    }

    /**
     * Event details, and a list item's edit screen, opened without their id close as they start.
     * Android throws SuperNotCalledException after an onCreate that leaves mCalled unset, which
     * Robolectric does not check.
     */
    @Test
    public void screensOpenedWithoutTheirIdFinish() {
        String groupUri = newGroup();
        for (Activity screen : new Activity[] {
                Robolectric.buildActivity(GroupEventDetailsActivity.class, forGroup(groupUri)).create().get(),
                Robolectric.buildActivity(EditListItemActivity.class,
                        forGroup(groupUri).putExtra("listUri", newList(groupUri))).create().get()}) {
            assertTrue(screen.isFinishing());
            // The private mCalled field of Activity is read through reflection; true means
            // super.onCreate ran even though the screen finished.
            assertTrue((Boolean) ReflectionHelpers.getField(screen, "mCalled"));
        }
    }

    @Test
    public void passphraseOpensFromGroupProfile() throws Exception {
        // The service lets this user protect groups with a passphrase.
        Alaska.getMessageModel().evict(NoOpRequest.requestListChange(Collections.singletonList(
                new JSONObject().put("uri", "bbmpim://user/id/0").put("flags", "P")), "user"));
        // The user's change is applied before the form opens, so the form sees the passphrase
        // flag.
        idle();
        NewGroupActivity create = open(NewGroupActivity.class, new Intent());
        create.groupNameField.setText("Hikers");
        // The passphrase is read from the form before saving, then compared with what the
        // passphrase screen shows later.
        String passphrase = ((TextView) create.findViewById(R.id.group_passphrase_field)).getText().toString();
        tapHeader(create, R.id.header_action_bar_positive_button);
        // The group URI is taken from the lobby intent that the save started.
        String groupUri = shadowOf(create).getNextStartedActivity().getStringExtra("groupUri");

        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(groupUri));
        idle();
        tapAction(profile, R.string.passphrase);
        // The passphrase action in the profile must start GroupPassphraseActivity rather than some
        // other screen.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(GroupPassphraseActivity.class.getName(), next.getComponent().getClassName());
        GroupPassphraseActivity shown = open(GroupPassphraseActivity.class, next);
        idle();
        // After the wait, the passphrase screen must show the same passphrase the form held when
        // the group was created.
        assertEquals(passphrase, shown.passphraseView.getText().toString());
    }

    @Test
    public void groupProfileTabsNameTheirPages() {
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(newGroup()));
        idle();
        // innerText joins the selector's labels with spaces, so the three tab names have to appear
        // in this order.
        assertEquals("Details Updates Members", shadowOf(profile.fragmentSelector).innerText());
    }

    @Test
    public void adminWritesTheGroupsDescription() {
        String groupUri = newGroup();
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(groupUri));
        idle();
        // optionLeft opens the Details page, where the description field lives.
        profile.findViewById(R.id.optionLeft).performClick();
        idle();
        TextView description = (TextView) profile.findViewById(R.id.group_profile_description);
        // requestFocus returns true only if the field can take focus, which the admin needs in
        // order to type.
        assertTrue(description.requestFocus());
        description.setText("Weekend walks");
        // Switching to the right-hand tab is the step that sends the typed description; the
        // model's group must then hold it.
        profile.findViewById(R.id.optionRight).performClick();
        idle();
        assertEquals("Weekend walks", groups.getGroup(groupUri).description);
    }

    @Test
    public void chosenGroupProfileTabStandsOut() {
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(newGroup()));
        idle();
        View details = profile.findViewById(R.id.optionLeft);
        View members = profile.findViewById(R.id.optionRight);
        members.performClick();
        idle();
        // Both backgrounds are state lists; getCurrent gives the drawable each one shows now, so
        // the chosen tab has to show a different one from the other.
        assertNotEquals(details.getBackground().getCurrent().getConstantState(),
                members.getBackground().getCurrent().getConstantState());
    }

    @Test
    public void groupBarcodeShowsFromTheScanScreen() {
        String groupUri = newGroup();
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(groupUri));
        idle();
        tapAction(profile, R.string.showbarcode);
        CaptureBarcodeActivity scan = Robolectric.buildActivity(CaptureBarcodeActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        idle();
        // The switch button on the scan screen must start ShowGroupBarCodeActivity.
        scan.findViewById(R.id.barcode_switch_capture).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShowGroupBarCodeActivity.class.getName(), next.getComponent().getClassName());
        ShowGroupBarCodeActivity barcode = open(ShowGroupBarCodeActivity.class, next);
        idle();
        // The QR image must have been drawn into a bitmap, not left empty or holding another kind
        // of drawable.
        assertTrue(barcode.qrImage.getDrawable() instanceof BitmapDrawable);
        // The switch goes back to the group's scanner, to scan someone to invite.
        assertEquals(barcode.getString(R.string.scanToInvite),
                ((TextView) barcode.findViewById(R.id.barcode_switch_capture)).getText().toString());
    }

    @Test
    public void chatHistoryKeepsThePickedPeriod() {
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, createGroup("Hikers"));
        String chatUri = openChat(lobby).conversationUri;
        // The settings screen needs the conversation URI as well as the group's.
        Intent settings = forGroup(lobby.groupUri).putExtra("groupConversationUri", chatUri);
        GroupChatHistorySettingsActivity activity = open(GroupChatHistorySettingsActivity.class, settings);
        ListView options = (ListView) activity.findViewById(R.id.history_list);
        shadowOf(options).populateItems();
        // The radio button in the fourth row is clicked; the reopened screen below shows this is
        // the one-week period.
        options.getChildAt(3).findViewById(R.id.historyRadioButton).performClick();
        tapHeader(activity, R.id.header_action_bar_positive_button);
        // Saving from the header must close the screen.
        assertTrue(activity.isFinishing());

        activity = open(GroupChatHistorySettingsActivity.class, settings);
        idle();
        // The screen is opened again with the same intent, and after the wait it must read the
        // period from the core, not from the earlier screen.
        assertEquals(ExpiryPeriod._1Week, activity.selectedHistory);
    }

    @Test
    public void adminAddMakesTheMemberAdmin() throws Exception {
        String groupUri = groupWith("Ann");
        assertTrue(admin(groupUri, GROUP_SELF));
        GroupAdminAddActivity activity = open(GroupAdminAddActivity.class, forGroup(groupUri));
        idle();
        shadowOf(activity.userListView).populateItems();
        // Position 0 is the first candidate, Ann, since she is the only member besides the admin.
        shadowOf(activity.userListView).performItemClick(0);
        // Saving from the header sends the change, and admin() then reads Ann's flag afresh.
        tapHeader(activity, R.id.header_action_bar_positive_button);
        assertTrue(admin(groupUri, "bbgroups://groupContact/Ann"));
    }

    @Test
    public void newAdminPickedOnLeavingIsAdmin() throws Exception {
        String groupUri = groupWith("Ann", "Bob");
        GroupSelectNewAdminActivity activity = open(GroupSelectNewAdminActivity.class, forGroup(groupUri));
        idle();
        ListView candidates = (ListView) activity.findViewById(R.id.activity_group_select_new_admin_list);
        // The first fill lets the screen ask for the members; after the wait the second fill shows
        // the answered list.
        shadowOf(candidates).populateItems();
        idle();
        shadowOf(candidates).populateItems();
        // Position 1 picks Bob; the asserts below show that only the member picked becomes admin
        // and Ann does not.
        shadowOf(candidates).performItemClick(1);
        tapHeader(activity, R.id.header_action_bar_positive_button);
        assertTrue(admin(groupUri, "bbgroups://groupContact/Bob"));
        assertFalse(admin(groupUri, "bbgroups://groupContact/Ann"));
    }

    /** The lobby's Leave group, for its only member, offers to delete the group and says why. */
    @Test
    public void leavingAsTheOnlyMemberOffersToDeleteTheGroup() {
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, createGroup("Hikers"));
        idle();
        // What the Leave group row at the foot of the lobby's slide menu runs.
        GroupLobbyActivity.showGroupDialog(lobby);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(lobby.getString(R.string.delete_group),
                ((TextView) dialog.findViewById(R.id.dialog_right_button)).getText().toString());
        TextView line = (TextView) dialog.findViewById(R.id.dialog_info_first_line);
        // The first info line must be shown, and it has to hold the text that explains the
        // deletion.
        assertTrue(line.isShown());
        assertEquals(lobby.getString(R.string.dialog_delete_group_label_last), line.getText().toString());
    }

    @Test
    public void adminPasswordIsSetThenValidated() {
        String groupUri = newGroup();
        GroupAdminPasswordActivity set = open(GroupAdminPasswordActivity.class, forGroup(groupUri));
        set.passwordField.setText("ridge42");
        // Password and confirmation match; the screen must finish after saving.
        set.confirmField.setText("ridge42");
        tapHeader(set, R.id.header_action_bar_positive_button);
        assertTrue(set.isFinishing());

        GroupAdminValidatePasswordActivity validate = open(GroupAdminValidatePasswordActivity.class, forGroup(groupUri));
        // ridge43 differs from the password just set by one character, so validation has to fail.
        validate.passwordField.setText("ridge43");
        validate.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button).performClick();
        // The answer is awaited from the core: a collection meanwhile must not lose it.
        System.gc();
        idle();
        // A wrong password keeps the screen open and shows the incorrect-password toast.
        assertFalse(validate.isFinishing());
        assertEquals(validate.getString(R.string.group_settings_password_incorrect), ShadowToast.getTextOfLatestToast());
        validate.passwordField.setText("ridge42");
        // With the right password, the same header tap must close the screen.
        tapHeader(validate, R.id.header_action_bar_positive_button);
        assertTrue(validate.isFinishing());
    }

    @Test
    public void acceptingAGroupInviteJoinsTheGroup() throws Exception {
        // The invitation's id is the string 7; it is also the value of the invite_id extra that
        // opens it below.
        world("groupInvitation", null, new JSONObject().put("invitationId", "7").put("groupName", "Climbers")
                .put("inviterDisplayName", "Ann").put("inviterPin", "2A00FF02"));
        ReceivedPendingGroupInviteActivity activity = open(ReceivedPendingGroupInviteActivity.class,
                new Intent().putExtra("invite_id", "7"));
        idle();
        tapAction(activity, R.string.received_pending_invite_accept);
        // Accepting must close the invitation screen.
        assertTrue(activity.isFinishing());
        // The user had no groups before, so the first one is the group joined.
        GroupSettings joined = read(() -> groups.observeGroups().getValue()).get(0);
        assertEquals("Climbers", joined.name);
        // The accepted invitation must no longer be listed among the received ones.
        assertTrue(read(() -> groups.observeInvitations().getValue()).isEmpty());
        // A user who joins by invitation is an ordinary member, not an admin.
        assertFalse(admin(joined.uri, GROUP_SELF));
    }

    private static File pictureFile(String name) throws Exception {
        // The file goes in an activity's cache directory under name plus .jpg; it holds only three
        // bytes, so only its path and name are used.
        File picture = new File(Robolectric.setupActivity(Activity.class).getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        return picture;
    }

    /** Uploads a picture to the group from the upload screen, as the user does. */
    private static void uploadPicture(String groupUri, String name) throws Exception {
        File picture = pictureFile(name);
        GroupPictureUploadActivity upload = open(GroupPictureUploadActivity.class,
                forGroup(groupUri).putExtra("picturePath", picture.getPath()));
        upload.captionEditText.setText(name);
        // The upload is marked finished before its thread starts, so the thread runs with that
        // state already set.
        GroupPictureUploadActivity.markUploadFinished(upload);
        GroupPictureUploadActivity.startUploadThread(upload);
        // join waits at most 5 seconds and then carries on even if the thread is still running;
        // the idle then reads the answers.
        upload.uploadThread.join(5000);
        idle();
    }

    @Test
    public void uploadsAndCommentsPicture() throws Exception {
        String groupUri = newGroup();
        uploadPicture(groupUri, "Lake");
        // The group had no pictures, so the first picture is the one just uploaded.
        String pictureUri = read(() -> groups.observeGroupPictures(groupUri).getValue()).get(0).uri;

        GroupPictureCommentsActivity comments = open(GroupPictureCommentsActivity.class,
                forGroup(groupUri).putExtra("pictureUri", pictureUri));
        comments.messageInput.setText("beautiful");
        GroupPictureCommentsActivity.sendComment(comments);
        idle();
        // The layout pass makes the input panel and comment rows show with height.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(comments.findViewById(R.id.emoticon_input_panel).getHeight() > 0);
        // The comment's row shows its sender, the comment and, sent today, the time it was sent.
        String row = shadowOf(comments.commentList.getChildAt(0)).innerText();
        // The row must hold the local user's name, the comment and a time in h:mm or hh:mm form,
        // since it was sent today.
        assertTrue(row, row.matches("Alex beautiful \\d+:\\d\\d.*"));
        // Added just now, the picture's caption reads today with its time, as Android's clock agrees.
        String added = comments.dateAddedText.getText().toString();
        // The caption must say today with the same time format and end with the uploader's name.
        assertTrue(added, added.matches("Added today at \\d+:\\d\\d.* by Alex"));
    }

    @Test
    public void anotherPicturesResizeResultLeavesTheUploadWaiting() throws Exception {
        GroupPictureUploadActivity upload = open(GroupPictureUploadActivity.class,
                forGroup(newGroup()).putExtra("picturePath", pictureFile("Lake").getPath()));
        String other = pictureFile("Hill").getPath();
        // A resize answer is passed straight to the screen's listener, but for the path of the
        // Hill picture, not the Lake picture the screen is uploading.
        upload.uploadProgressListener.onMessage(new ShuntMessage("groupPictureResizeForUploadResponse",
                new JSONObject().put("picturePath", other).put("status", "Succeeded").put("picturePathThumbnail", other)));
        // The screen must stay open, since the answer was not for its own picture.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void pictureSharedToTheGroupShowsInItsChat() throws Exception {
        String groupUri = newGroup();
        // The share intent is ACTION_SEND with a JPEG type and the file in EXTRA_STREAM, as
        // another app would send it.
        GroupPictureShareActivity share = open(GroupPictureShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile("Lake"))));
        idle();
        // Row 0 of the contacts list picks the only group, which starts its chat.
        shadowOf((ListView) share.findViewById(R.id.contactslist)).performItemClick(0);
        idle();
        GroupConversationActivity chat = open(GroupConversationActivity.class, shadowOf(share).getNextStartedActivity());
        // Sending from the opened chat posts the shared picture.
        chat.sendMessage();
        idle();
        String pictureUri = read(() -> groups.observeGroupPictures(groupUri).getValue()).get(0).uri;
        ConversationMessage shown = read(() -> groups.observeGroupMessages(chat.conversationUri).getValue()).get(0);
        assertEquals(MessageType.Photo, shown.type);
        // The chat message must be of type Photo and point to the same picture the group's picture
        // list holds.
        assertEquals(pictureUri, shown.pictureUri);
    }

    @Test
    public void tappedPictureOpensThatPicture() throws Exception {
        String groupUri = newGroup();
        uploadPicture(groupUri, "Lake");
        uploadPicture(groupUri, "Hill");
        GroupPictureActivity activity = open(GroupPictureActivity.class, forGroup(groupUri));
        idle();
        // The header fills the grid's first row, three cells wide; each picture follows it.
        assertEquals(3, activity.picturesGrid.getNumColumns());
        for (int index = 0; index < 2; index++) {
            activity.picturesGrid.performItemClick(null, index + 3, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // A tap that starts nothing gives -1, so the failure shows -1 against the expected
            // index instead of a NullPointerException.
            assertEquals(index, opened == null ? -1 : opened.getIntExtra("pictureIndex", -1));
        }
    }

    @Test
    public void groupWithPicturesHidesTheAddFirstPictureButton() throws Exception {
        String groupUri = newGroup();
        uploadPicture(groupUri, "Lake");
        GroupPictureActivity activity = open(GroupPictureActivity.class, forGroup(groupUri));
        idle();
        // Once the group has a picture, the empty button must be hidden and the grid shown.
        assertFalse(activity.findViewById(R.id.groupPicEmptyButton).isShown());
        assertTrue(activity.picturesGrid.isShown());
    }

    @Test
    public void picturesScreenShowsThePicture() throws Exception {
        String groupUri = newGroup();
        uploadPicture(groupUri, "Lake");
        GroupPictureActivity activity = open(GroupPictureActivity.class, forGroup(groupUri));
        idle();
        // This extra main-looper pass lets the image load and layout finish before the cell is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ImageView picture = (android.widget.ImageView) activity.picturesGrid.findViewById(R.id.group_pic);
        // The first cell's image must be on screen and hold a drawable.
        assertTrue(picture.isShown() && picture.getDrawable() != null);
    }

    @Test
    public void emptyPicturesScreenKeepsItsFooterAtTheBottom() {
        GroupPictureActivity activity = open(GroupPictureActivity.class, forGroup(newGroup()));
        idle();
        // This layout pass gives the footer and its parent their final bounds.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View footer = activity.findViewById(R.id.footer_action_bar);
        assertTrue(activity.findViewById(R.id.groupPicEmptyButton).isShown());
        // The footer's bottom must equal its parent's height, so it sits flush at the bottom even
        // though the grid is empty.
        assertEquals(((View) footer.getParent()).getHeight(), footer.getBottom());
    }

    /** Taps the footer row of the slide menu that a long-press or a screen's menu filled and showed. */
    private static void tapMenuFooter(SlidingMenuActivity activity) {
        // The footer row is found in the secondary menu fragment, and it must be shown before it
        // is tapped.
        View footer = activity.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_bottom_item);
        assertTrue(footer.isShown());
        footer.performClick();
        // Main-looper work posted up to a second ahead runs first, so the menu's delayed steps
        // happen before the core's answers are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle();
    }

    /** Taps the shown slide menu's row at this position (0 is the divider above its items). */
    private static void tapMenuRow(SlidingMenuActivity activity, int row) {
        ListView menu = (ListView) activity.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list);
        // The wait comes before the menu is read, so it is filled from the model's current
        // answers.
        idle();
        assertTrue(menu.isShown());
        shadowOf(menu).populateItems();
        // The position is also passed as the item id, so a listener that reads either one gets the
        // same row.
        menu.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void adminRemovesAMember() throws Exception {
        String groupUri = groupWith("Ann");
        GroupProfileActivity profile = open(GroupProfileActivity.class, forGroup(groupUri));
        idle();
        ListView members = (ListView) profile.findViewById(R.id.group_members_list);
        shadowOf(members).populateItems();
        // Under the header row, the local user, then Ann.
        members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(2), 2, 0);
        tapMenuFooter(profile);
        shadowOf(members).populateItems();
        // After the footer action, the members list must no longer contain Ann.
        assertFalse(shadowOf(members).innerText(), shadowOf(members).innerText().contains("Ann"));
    }

    @Test
    public void startedChatCanBeDeleted() {
        String groupUri = newGroup();
        GroupChatListActivity list = open(GroupChatListActivity.class, forGroup(groupUri));
        // The task creates a second chat named Trip in the group; the wait lets it appear in the
        // list.
        new CreateGroupChatTask(list, groupUri, "Trip").start();
        idle();
        shadowOf(list.chatListView).populateItems();
        // Position 1 is the Trip row; the listener must return true, which means it handled the
        // long press.
        assertTrue(list.chatListView.getOnItemLongClickListener().onItemLongClick(list.chatListView, null, 1, 0));
        tapMenuFooter(list);
        shadowOf(list.chatListView).populateItems();
        // Only the general discussion must be left, so the list's whole text equals its label.
        assertEquals(list.getString(R.string.group_chat_general_discussion), shadowOf(list.chatListView).innerText());
    }

    @Test
    public void deletedListLeavesTheGroup() {
        String groupUri = newGroup();
        String listUri = newList(groupUri);
        GroupListItemsActivity items = open(GroupListItemsActivity.class, forGroup(groupUri).putExtra("listUri", listUri));
        // showListMenu opens the list's menu directly; its footer row deletes the list.
        items.showListMenu();
        tapMenuFooter(items);
        assertTrue(items.isFinishing());
        // The lists are read from the model without read(), so the deletion must already be in the
        // value it holds.
        assertTrue(groups.observeGroupLists(groupUri).getValue().isEmpty());
    }

    @Test
    public void removedAdminIsAMemberAgain() throws Exception {
        String groupUri = groupWith("Ann");
        // Ann's membership is added again with isAdmin true, so she starts as an admin.
        world("groupMember", groupUri, new JSONObject().put("uri", "bbgroups://groupContact/Ann").put("isAdmin", true));
        GroupAdminEditActivity activity = open(GroupAdminEditActivity.class, forGroup(groupUri));
        idle();
        ListView admins = (ListView) activity.findViewById(R.id.group_admin_list);
        shadowOf(admins).populateItems();
        // The local user, then Ann; the menu's Remove row sits under its divider.
        admins.getOnItemLongClickListener().onItemLongClick(admins, admins.getChildAt(1), 1, 0);
        tapMenuRow(activity, 1);
        // After Remove, Ann is still in the group but no longer an admin.
        assertFalse(admin(groupUri, "bbgroups://groupContact/Ann"));
    }

    @Test
    public void deletedListItemIsRestored() {
        String groupUri = newGroup();
        String listUri = newList(groupUri);
        GroupListItemsActivity items = open(GroupListItemsActivity.class, forGroup(groupUri).putExtra("listUri", listUri));
        items.addItemEdit.setText("Milk");
        items.findViewById(R.id.add_new_list_item_button).performClick();
        idle();
        // Under the filter and sort pickers and the day's header, the item's row.
        items.itemsList.getOnItemLongClickListener().onItemLongClick(items.itemsList, null, 3, 0);
        tapMenuFooter(items);
        // Deleting keeps the item in the list with isDeleted set, which is what allows it to be
        // restored.
        assertTrue(groups.observeListItems(listUri).getValue().get(0).isDeleted);
        items.itemsList.getOnItemLongClickListener().onItemLongClick(items.itemsList, null, 3, 0);
        // With the item deleted, row 1 of the same menu restores it, and the flag goes back to
        // false.
        tapMenuRow(items, 1);
        assertFalse(groups.observeListItems(listUri).getValue().get(0).isDeleted);
    }

    @Test
    public void invitedContactIsPending() throws Exception {
        // The message model is given a user with one pin, and then a contact entry for that user,
        // so the user appears among the contacts.
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", "bbmpim://user/id/5").put("displayName", "Ann").put("pins", new JSONArray().put("2a0000aa"))), "user"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", "bbmpim://user/id/5")), "contact"));
        GroupLobbyActivity lobby = open(GroupLobbyActivity.class, forGroup(newGroup()));
        idle();
        // The invite menu's "Invite a contact" picks from the contacts.
        new ShareEventListener(lobby).runAction();
        SelectContactActivity select = open(SelectContactActivity.class, shadowOf(lobby).getNextStartedActivity());
        idle();
        ListView contacts = (ListView) select.findViewById(R.id.contactslist);
        shadowOf(contacts).populateItems();
        // Row 0 picks the only contact, and the header's positive button sends the invitation.
        shadowOf(contacts).performItemClick(0);
        tapHeader(select, R.id.header_action_bar_positive_button);
        InvitationResponse sent = read(() -> groups.observeInvitationsSent().getValue()).get(0);
        assertEquals(lobby.groupUri, sent.groupUri);
        assertEquals("bbmpim://user/pin/2a0000aa", sent.invitee);
    }

    /** Opens the group's one picture and its menu, as the user does from the picture. */
    private GroupPictureCommentsActivity pictureWithMenu(String groupUri) throws Exception {
        uploadPicture(groupUri, "Lake");
        String pictureUri = read(() -> groups.observeGroupPictures(groupUri).getValue()).get(0).uri;
        GroupPictureCommentsActivity picture = open(GroupPictureCommentsActivity.class,
                forGroup(groupUri).putExtra("pictureUri", pictureUri));
        idle();
        // openMenu takes the screen as its argument and leaves the slide menu open for the caller
        // to tap.
        GroupPictureCommentsActivity.openMenu(picture);
        return picture;
    }

    @Test
    public void likedPictureIsAFavorite() throws Exception {
        String groupUri = newGroup();
        GroupPictureCommentsActivity picture = pictureWithMenu(groupUri);
        // Under the menu's divider, Send then Like.
        tapMenuRow(picture, 2);
        // The like must mark the group's only picture as a favorite in the model.
        assertTrue(groups.observeGroupPictures(groupUri).getValue().get(0).favorite);
    }

    @Test
    public void deletedPictureLeavesTheGroup() throws Exception {
        String groupUri = newGroup();
        GroupPictureCommentsActivity picture = pictureWithMenu(groupUri);
        tapMenuFooter(picture);
        // The group's admin deletes it from the dialog that offers to delete it for everyone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        idle();
        assertTrue(picture.isFinishing());
        // The picture screen must close and the group must have no pictures left.
        assertTrue(groups.observeGroupPictures(groupUri).getValue().isEmpty());
    }

    @Test
    public void settingsSwitchesAreLabelledAndAboutAdminsOpens() {
        GroupSettingsActivity activity = open(GroupSettingsActivity.class, forGroup(newGroup()));
        idle();
        // The three switch labels are compared with literal English text.
        assertEquals("Chat notifications", activity.chatNotificationsSwitch.getText().toString());
        assertEquals("Picture notifications", activity.pictureNotificationsSwitch.getText().toString());
        assertEquals("Members can invite", activity.membersInviteSwitch.getText().toString());
        View learnMore = activity.findViewById(R.id.group_settings_learnmore);
        assertTrue(learnMore.getHeight() > 0);
        learnMore.performClick();
        // Learn more opens a dialog, and getLatestDialog must then find one.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changesSettings() {
        String groupUri = newGroup();
        GroupSettingsActivity activity = open(GroupSettingsActivity.class, forGroup(groupUri));
        idle();
        assertNotNull(activity.groupInfo);
        // Chat notifications start on for a new group.
        assertTrue(activity.groupInfo.showChatMessagesInApp);
        activity.chatNotificationsSwitch.setChecked(false);
        idle();
        // Turning off the switch sends the change at once, with no save step; after the wait the
        // model's group must show it off.
        assertFalse(groups.getGroup(groupUri).showChatMessagesInApp);
    }
}

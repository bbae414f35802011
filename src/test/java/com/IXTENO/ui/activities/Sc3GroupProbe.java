package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.calendar.CalendarStoreStandIn;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupConversationStart;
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
@Config(shadows = Sc3GroupProbe.LaidOutSpinner.class)
public class Sc3GroupProbe {
    /**
     * Robolectric's spinner reports a selection at once; Android reports it when the spinner is
     * laid out, after the screen's onCreate. Without a shadow method the framework's own runs.
     */
    @Implements(AbsSpinner.class)
    public static class LaidOutSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    private final GroupSettings2 groups = Alaska.getContactModel();

    /**
     * The device's calendar store is in place before BbmService, which the app started, comes up
     * and takes the app's requests to the core.
     */
    @Before
    public void startServices() throws Exception {
        CalendarStoreStandIn.install();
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


    private void tryOpen(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = open(c, i);
            idle();
            System.out.println("PROBE OK " + c.getName() + " finishing=" + a.isFinishing());
        } catch (Throwable t) {
            System.out.println("PROBE FAIL " + c.getName());
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probe() {
        String groupUri = newGroup();
        tryOpen(GroupProfileActivity.class, forGroup(groupUri));
        NewListActivity newList = open(NewListActivity.class, forGroup(groupUri));
        newList.titleField.setText("Groceries");
        NewListActivity.createList(newList);
        idle();
        ListUpdate list = read(() -> groups.observeGroupLists(groupUri).getValue()).get(0);
        GroupListItemsActivity items = open(GroupListItemsActivity.class,
                forGroup(groupUri).putExtra("listUri", list.uri));
        items.addItemEdit.setText("Milk");
        items.findViewById(R.id.add_new_list_item_button).performClick();
        idle();
        Task item = read(() -> groups.observeListItems(list.uri).getValue()).get(0);
        items.editItem(item.itemId);
        Intent edit = shadowOf(items).getNextStartedActivity();
        System.out.println("PROBE edit intent " + edit.getExtras());
        tryOpen(EditListItemActivity.class, edit);
        GroupEventsAddActivity activity = open(GroupEventsAddActivity.class,
                forGroup(groupUri).putExtra("newOrEdit", "new"));
        activity.subjectField.setText("Picnic");
        activity.saveEvent();
        idle();
        CalendarEvent event = read(() -> groups.observeCalendarAppointments(groupUri).getValue()).get(0);
        tryOpen(GroupEventDetailsActivity.class, forGroup(groupUri).putExtra("eventUri", event.uri));
    }

    @Test
    public void avatar() {
        tryOpen(ImageViewerActivity.class, new Intent().putExtra("extra_is_avatar", true)
                .putExtra("extra_avatar_user_uri", "bbmpim://user/1"));
    }
}

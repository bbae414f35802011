package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.nativeservice.ManagedConnection;
import com.IXTENO.nativeservice.RecordingConnection;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.ui.appdetails.ContactsFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.google.common.base.Optional;
import com.IXTENO.ui.MainTabBarView;

import java.time.Duration;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen opens on its layout with a tab fragment in the content frame and both slide
 * menus attached, as SlidingMenuActivity builds them; its contacts tab and menus do their jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CONTACT = "bbmpim://user/id/5";

    @Test
    public void opensWithATabAndBothSlideMenus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.content_frame));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_TAG"));
        assertNotNull(activity.secondaryMenuFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.slide_menu) != null);
    }

    @Test
    public void updatesTabsNameTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("active_section", R.id.slide_menu_item_main_updates)).setup().get();
        assertEquals("All Contacts Channels", shadowOf((View) main.findViewById(R.id.updateFragmentSelector)).innerText());
    }

    /** The main screen on its contacts tab, with one contact in the core. */
    private static MainActivity contactsTab() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", CONTACT).put("displayName", "Ann").put("pins", new JSONArray().put("2a0000aa"))), "user"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT)), "contact"));
        ServiceAlaska.awaitCore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("active_section", R.id.slide_menu_item_main_contacts)).setup().get();
        ServiceAlaska.awaitCore();
        return main;
    }

    /** Selects the slide menu's row with the given id, as a tap on it does. */
    private static void selectMenuItem(MainActivity main, int id) {
        ListView list = (ListView) main.secondaryMenuFragment.getView().findViewById(R.id.slide_menu_list);
        for (int row = 0; row < list.getCount(); row++) {
            Object item = list.getItemAtPosition(row);
            if (item instanceof SlidingMenuItemData && ((SlidingMenuItemData) item).position == id) {
                list.performItemClick(null, row, row);
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** The grid's cell at the position, laid out on a phone-sized screen. */
    private static View cellView(GridView grid, int position) {
        grid.requestLayout();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /**
     * The grid shows a header row over the contacts; a tap on the contact's cell opens its chat,
     * and a long press opens its menu, headed by its name, with that cell checked.
     */
    @Test
    public void contactCellOpensItsChatAndItsMenu() throws Exception {
        MainActivity main = contactsTab();
        GridView grid = main.findFragment(ContactsFragment.class).get().contactsGrid;
        int cell = grid.getNumColumns();
        assertEquals(CONTACT, ((IcebergEntry) grid.getItemAtPosition(cell)).contact.uri);
        grid.performItemClick(cellView(grid, cell), cell, grid.getItemIdAtPosition(cell));
        ServiceAlaska.awaitCore();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());

        View view = cellView(grid, cell);
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, view, cell, grid.getItemIdAtPosition(cell)));
        assertTrue(main.slidingMenuHelper.slidingMenu.isMenuShowing());
        TextView header = (TextView) main.secondaryMenuFragment.getView()
                .findViewById(R.id.slide_menu_top_item).findViewById(R.id.slide_menu_item_title);
        assertEquals("Ann", header.getText().toString());
        assertEquals(cell, grid.getCheckedItemPosition());
    }

    /**
     * The contacts search offers Cancel only once something is typed; each cell's name keeps to
     * the one line that the cell gives it.
     */
    @Test
    public void contactsSearchOffersCancelOnlyWhileTyping() throws Exception {
        MainActivity main = contactsTab();
        GridView grid = main.findFragment(ContactsFragment.class).get().contactsGrid;
        TextView findMore = (TextView) cellView(grid, grid.getNumColumns() + 1).findViewById(R.id.contact_name);
        assertEquals(1, findMore.getMaxLines());
        View cancel = main.findViewById(R.id.search_contacts_cancel);
        assertFalse(cancel.isShown());
        ((EditText) main.findViewById(R.id.search_contacts)).setText("An");
        assertTrue(cancel.isShown());
    }

    /** A contact's profile names its two pages and shows its footer bar, which offers Open chat. */
    @Test
    public void contactsProfileOffersOpenChat() throws Exception {
        contactsTab();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_uri", CONTACT)).setup().get();
        ServiceAlaska.awaitCore();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        profile.findViewById(R.id.footer_action_bar).findViewsWithText(found,
                profile.getString(R.string.openchat), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown() && found.get(0).getHeight() > 0);
        assertEquals(profile.getString(R.string.profile_details),
                ((TextView) profile.findViewById(R.id.optionLeftText)).getText().toString());
    }

    /** The chats tab's invites row counts the invitations received, not the chats. */
    @Test
    public void chatsInvitesRowCountsReceivedInvitations() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        ServiceAlaska.openChat(CONTACT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceAlaska.awaitCore();
        assertFalse(main.findViewById(R.id.invites_item).isShown());
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("id", "inv1").put("userUri", "bbmpim://user/id/7").put("incoming", true)
                .put("status", "Pending")), "pendingContact"));
        ServiceAlaska.awaitCore();
        assertTrue(main.findViewById(R.id.invites_item).isShown());
        assertEquals(main.getResources().getQuantityString(R.plurals.invites_received_chat_item_count, 1, 1),
                ((TextView) main.findViewById(R.id.invites_count)).getText().toString());
    }

    /** "Add category" in the contacts menu asks for a name and adds the category under it. */
    @Test
    public void addCategoryFromTheContactsMenu() throws Exception {
        MainActivity main = contactsTab();
        selectMenuItem(main, R.id.slide_menu_item_contacts_add_category);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_value)).setText("Work");
        dialog.findViewById(R.id.dialog_right_button).performClick();
        ServiceAlaska.awaitCore();
        boolean added = false;
        for (NamedEntry category : Alaska.getMessageModel().getCategories().getValue()) {
            added |= "Work".equals(category.name);
        }
        assertTrue(added);
    }

    /**
     * The invite menu's barcode opens the capture screen on the user's own PIN and QR code; its
     * switch button shows the user's barcode instead, explained, with a button to scan again.
     */
    @Test
    public void ownBarcodeShowsThePinAndQrCode() throws Exception {
        MainActivity main = contactsTab();
        // The user's pin, which the barcode shows, comes with the sign-in.
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        new ActivityLaunchAction(main).runAction();
        CaptureBarcodeActivity capture = Robolectric.buildActivity(CaptureBarcodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ServiceAlaska.awaitCore();
        String pin = Alaska.getMessageModel().getPersonalMessage();
        assertEquals(pin, ((TextView) capture.findViewById(R.id.barcode_pin_right)).getText().toString());
        assertNotNull(((ImageView) capture.findViewById(R.id.barcode_qr)).getDrawable());

        capture.findViewById(R.id.barcode_switch_capture).performClick();
        ShowBarCodeActivity own = Robolectric.buildActivity(ShowBarCodeActivity.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        ServiceAlaska.awaitCore();
        assertEquals(pin, ((TextView) own.findViewById(R.id.barcode_pin_right)).getText().toString());
        assertNotNull(((ImageView) own.findViewById(R.id.barcode_qr)).getDrawable());
        // The barcode is explained, and the switch offers scanning again, not the barcode on screen.
        TextView info = (TextView) own.findViewById(R.id.barcode_infos);
        assertTrue(info.isShown() && info.getText().length() > 0);
        assertNotEquals(((TextView) capture.findViewById(R.id.barcode_switch_capture)).getText().toString(),
                ((TextView) own.findViewById(R.id.barcode_switch_capture)).getText().toString());
    }

    /** The invites section's "Scan to invite" and "Invite by barcode" open the user's own barcode. */
    @Test
    public void invitesSectionBarcodeShowsThePin() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("active_section", R.id.slide_menu_item_main_invites)).setup().get();
        main.findViewById(R.id.barcode_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        CaptureBarcodeActivity capture = Robolectric.buildActivity(CaptureBarcodeActivity.class, scan).setup().get();
        ServiceAlaska.awaitCore();
        assertEquals(Alaska.getMessageModel().getPersonalMessage(),
                ((TextView) capture.findViewById(R.id.barcode_pin_right)).getText().toString());

        main.findViewById(R.id.add_contact).performClick();
        // The invite menu's first entry is "Invite by barcode".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(scan.getStringExtra("user_uri"), shadowOf(main).getNextStartedActivity().getStringExtra("user_uri"));
    }

    /** Deleting an outer circle (PIN) entry sends the core its delete-and-block command. */
    @Test
    public void deletingAPinEntrySendsItsCommand() throws Exception {
        MainActivity main = contactsTab();
        ContactRecord record = new ContactRecord("key-1");
        record.name = "Bo";
        record.pins.add("2a0000bb");
        record.enhanced = true;
        main.findFragment(ContactsFragment.class).get().confirmDelete(
                Collections.singletonList(new IcebergEntry(record)));
        // What the app sends the core from here on is kept.
        RecordingConnection core = new RecordingConnection();
        ((ManagedConnection) Alaska.getMessageBus()).setConnection(Optional.<ShuntConnection>of(core));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertEquals("contactRemove", core.lastSent().type);
        assertEquals("bbmpim://user/pin/2a0000bb", core.lastSent().payload.getString("uri"));
    }

    /**
     * Each tab is on screen with its label, and tapping it shows its list (or, with nothing to
     * list, its empty prompt) in the content frame at a non-zero size.
     */
    @Test
    public void eachTabShowsItsContent() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabBarView tabBar = (MainTabBarView) activity.findViewById(R.id.tab);
        int[][] tabs = {
            {0, R.id.chatslist, R.id.chats_empty_layout}, {1, R.id.contacts_grid, R.id.contacts_empty_layout},
            {3, R.id.updates_list, R.id.updates_list},
        };
        for (int[] tab : tabs) {
            tabBar.getTabView(tab[0]).performClick();
            ServiceAlaska.awaitCore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(tabBar.getTabView(tab[0]).getWidth() > 0 && tabBar.getTabLabel(tab[0]).getHeight() > 0);
            assertTrue(activity.findViewById(R.id.content_frame).getHeight() > 0);
            View list = activity.findViewById(tab[1]);
            View empty = activity.findViewById(tab[2]);
            assertTrue(list.isShown() && list.getHeight() > 0 || empty.isShown() && empty.getHeight() > 0);
        }
        ServiceAlaska.awaitCore();
        // As a user reaches groups: the left menu tab opens the menu, which marks its news (the
        // store's new packs) seen, then the menu's groups row selects tab 2. Unseen news would
        // fold the groups tab back into the left menu tab to show its badge.
        tabBar.getTabView(7).performClick();
        tabBar.selectTab(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tabBar.getTabView(2).isShown() && tabBar.getTabView(2).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.add_group_button).isShown());
        assertTrue(activity.findViewById(R.id.groups_grid).getHeight() > 0
                || activity.findViewById(R.id.groups_empty_layout).getHeight() > 0);
    }
}

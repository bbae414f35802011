package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.AddressBookStandIn;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.async.LoadableList;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.setup.PykAddFriendsActivity;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;
import com.IXTENO.util.TriState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Invites through the app's own screens and models: a PIN typed on the invite screen is sent to
 * the core and comes back as an outgoing pending invitation that reads pending; an empty PIN is
 * refused; a received invitation is declined or accepted from its screen, or ignored and blocked,
 * which the blocked-contacts screen then lists; an e-mail invite gets its invite from the core and
 * opens the mail chooser; a device contact whose address the enhancement service knows is offered
 * on the add-friends screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    private InviteActivity invite;

    @Before
    public void openInviteScreen() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
    }

    /** Types the text into the PIN field and presses done, as the keyboard does. */
    private void enterPin(String pin) {
        invite.pinField.setText(pin);
        invite.pinField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Runs the main looper until the core's answers are all handled: the app decodes them on its
     * "JSON decoder" thread, which then posts them to the main looper.
     */
    static void idle() {
        try {
            ServiceAlaska.awaitCore();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void invitesContactByPin() {
        LoadableList<PendingContact> invitations = Alaska.getMessageModel().getInvitationLoadableAlt();
        invitations.getValue();
        enterPin("2A3B4C5D");
        assertEquals(1, InviteActivity.tags.size());

        invite.headerActionBar.findViewById(R.id.header_action_bar_positive_button).performClick();
        idle();
        List<PendingContact> sent = invitations.getValue();
        assertEquals(1, sent.size());
        assertFalse(sent.get(0).incoming);

        // Its screen, opened from the invites list, reads pending while nobody has answered.
        Intent intent = new Intent().putExtra("pending_contact_id", sent.get(0).id);
        SentPendingInviteActivity screen =
                Robolectric.buildActivity(SentPendingInviteActivity.class, intent).setup().get();
        idle();
        assertEquals(screen.getString(R.string.pending_invite_pending), screen.statusView.getText().toString());
    }

    /** A valid PIN shows as a tag on the grid; an invalid one after it turns Send off. */
    @Test
    public void tagShowsAndInvalidPinTurnsSendOff() {
        enterPin("2A3B4C5D");
        android.widget.GridLayout grid = (android.widget.GridLayout) invite.findViewById(R.id.invite_grid);
        assertEquals(1, grid.getChildCount());
        enterPin("xyz");
        assertFalse(invite.headerActionBar.findViewById(R.id.header_action_bar_positive_button).isEnabled());
    }

    /** Scan to invite opens the barcode screen with the user's QR code and the switch on screen. */
    @Test
    public void barcodeScreenShowsTheQrCode() {
        com.IXTENO.invite.InviteManager.startBarcodeScan(invite, 1000, "hi");
        Intent scan = org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity();
        CaptureBarcodeActivity barcode = Robolectric.buildActivity(CaptureBarcodeActivity.class, scan).setup().get();
        idle();
        assertTrue(barcode.findViewById(R.id.barcode_qr).getHeight() > 0);
        assertTrue(barcode.findViewById(R.id.barcode_switch_capture).getHeight() > 0);
    }

    /** On a device without a camera, the barcode screen takes the volume keys without acting on them. */
    @Test
    public void barcodeScreenTakesTheVolumeKeysWithoutACamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, false);
        InviteManager.startBarcodeScan(invite, 1000, "hi");
        CaptureBarcodeActivity barcode = Robolectric.buildActivity(CaptureBarcodeActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        assertTrue(barcode.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** A PIN link of someone who is not a contact opens the invite screen with that PIN as its tag. */
    @Test
    public void pinLinkOpensTheInvite() throws Exception {
        ServiceAlaska.signIn();
        idle();
        OpenInBbmActivity link = Robolectric.buildActivity(OpenInBbmActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bbm://2B0000BB"))).setup().get();
        idle();
        Intent next = shadowOf(link).getNextStartedActivity();
        InviteActivity opened = Robolectric.buildActivity(InviteActivity.class, next).setup().get();
        assertTrue(texts(opened.findViewById(R.id.invite_grid)).contains("2B0000BB"));
    }

    @Test
    public void emptyPinIsRefused() {
        enterPin("");
        assertEquals(0, InviteActivity.tags.size());
        assertFalse(invite.headerActionBar.findViewById(R.id.header_action_bar_positive_button).isEnabled());
    }

    /** The received invitation's screen, opened as the invites list opens it. */
    private static ReceivedPendingInviteActivity openReceivedInvite() throws Exception {
        JSONObject received = new JSONObject().put("id", "inv1").put("userUri", "bbmpim://user/id/7")
                .put("incoming", true).put("status", "Pending").put("greeting", "hi");
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(received), "pendingContact"));
        idle();

        Intent intent = new Intent().putExtra("pending_contact_id", "inv1");
        ReceivedPendingInviteActivity activity =
                Robolectric.buildActivity(ReceivedPendingInviteActivity.class, intent).setup().get();
        idle();
        assertEquals("hi", activity.messageView.getText().toString());
        return activity;
    }

    /** Declining (ignoring) a received invitation removes it, and nothing puts it back. */
    @Test
    public void decliningReceivedInviteRemovesIt() throws Exception {
        ReceivedPendingInviteActivity activity = openReceivedInvite();
        ReceivedPendingInviteActivity.showIgnoreDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertTrue(activity.isFinishing());
        idle();
        assertEquals(TriState.NO, Alaska.getMessageModel().getPendingContact("inv1").verification);
    }

    @Test
    public void acceptsReceivedInvite() throws Exception {
        ReceivedPendingInviteActivity activity = openReceivedInvite();

        activity.acceptInvitation();
        assertTrue(activity.isFinishing());
        idle();
        assertEquals(PendingContactStatus.Accepted, Alaska.getMessageModel().getPendingContact("inv1").status);
        // The new contact is filed under the default category, which the contacts tab lists.
        Alaska.getMessageModel().getCategoryContents("0").getValue();
        idle();
        assertEquals("bbmpim://user/id/7", Alaska.getMessageModel().getCategoryContents("0").getValue().get(0).userUri);
    }

    /** Ignoring with "block future invitations" blocks the user, whom the blocked-contacts screen lists. */
    @Test
    public void ignoredInviteIsBlockedAndListed() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", "bbmpim://user/id/7").put("displayName", "Kim")), "user"));
        ReceivedPendingInviteActivity activity = openReceivedInvite();
        ReceivedPendingInviteActivity.showIgnoreDialog(activity);
        InfoCheckboxesDialog dialog = (InfoCheckboxesDialog) ShadowDialog.getLatestDialog();
        dialog.firstCheckbox.setChecked(true);
        dialog.findViewById(R.id.dialog_right_button).performClick();
        idle();

        BlockedContactsActivity blocked = Robolectric.buildActivity(BlockedContactsActivity.class).setup().get();
        idle();
        ListView list = (ListView) blocked.findViewById(R.id.blocked_items_list);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Kim"));
    }

    /** Inviting a blocked user's PIN names that PIN in the unblock question; OK unblocks and sends. */
    @Test
    public void invitingABlockedPinNamesIt() throws Exception {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("pin", "2a0000aa").put("userUri", "bbmpim://user/id/7")), "pinToUser"));
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("userUri", "bbmpim://user/id/7").put("type", "ContactInvitation").put("typeUri", "")), "userBlockedItem"));
        LoadableList<PendingContact> invitations = Alaska.getMessageModel().getInvitationLoadableAlt();
        invitations.getValue();
        enterPin("2A0000AA");
        invite.headerActionBar.findViewById(R.id.header_action_bar_positive_button).performClick();
        idle();
        android.app.AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains("2a0000aa"));
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, Alaska.getMessageModel().getUserBlockedItems().getValue().size());
        assertEquals(1, invitations.getValue().size());
    }

    /** With security questions on, "Custom" lets the user ask a question of their own, which the invite carries. */
    @Test
    public void customSecurityQuestionIsSent() {
        Alaska.getPreferences().edit().putBoolean("security_question_invite", true).commit();
        invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        LoadableList<PendingContact> invitations = Alaska.getMessageModel().getInvitationLoadableAlt();
        invitations.getValue();
        enterPin("2A3B4C5D");
        android.widget.Spinner questions = (android.widget.Spinner) invite.findViewById(R.id.invite_security_spinner);
        questions.setSelection(questions.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) invite.findViewById(R.id.invite_security_custom_question)).setText("Our band?");
        ((TextView) invite.findViewById(R.id.invite_security_custom_response)).setText("kaboom");
        invite.headerActionBar.findViewById(R.id.header_action_bar_positive_button).performClick();
        idle();
        assertEquals("Our band?", invitations.getValue().get(0).securityQuestion);
    }

    @Test
    public void emailInviteOpensTheMailChooser() {
        InviteManager.getInstance(RuntimeEnvironment.getApplication()).sendEmailInvites(new String[] {"kim@example.com"});
        // The mail waits for the core's invite: a collection meanwhile must not lose it.
        System.gc();
        idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("invite="));
    }

    /** The texts of the visible views, joined by new lines. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The device's address book: one contact, Kim, with an e-mail address. */
    public static final class AddressBook extends AddressBookStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add("lookup", "kim").add("display_name", "Kim")
                    .add("mimetype", "vnd.android.cursor.item/email_v2").add("data1", "kim@example.com");
            return cursor;
        }
    }

    @Test
    public void addFriendsScreenShowsAKnownUser() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        // The user has agreed to have the address book looked up, as the consent dialog records.
        Alaska.getPreferences().edit().putBoolean("icerberg_upload_allowed", true).commit();
        // Kim is a user the service knows by her address.
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", "bbmpim://user/id/7").put("displayName", "Kim").put("pin", "2a3b4c5d")
                .put("emailAddress", "kim@example.com")), "user"));
        // Signed in, the user has a pin, which the enhancement client is made for.
        ServiceAlaska.signIn();
        idle();
        // The address book is read and looked up with the enhancement service.
        Alaska.getIcebergItems().getValue();
        idle();

        PykAddFriendsActivity friends = Robolectric.buildActivity(PykAddFriendsActivity.class).setup().get();
        idle();
        assertTrue(texts(friends.getWindow().getDecorView()).contains("Kim"));
    }

    /** The add-friends screen's invite-all switch shows on, as Continue acts on it, and says what it does. */
    @Test
    public void addFriendsSwitchShowsInviteAllOn() {
        PykAddFriendsActivity friends = Robolectric.buildActivity(PykAddFriendsActivity.class).setup().get();
        Switch inviteAll = (Switch) friends.findViewById(R.id.invite_all_switch);
        assertTrue(inviteAll.isChecked());
        assertEquals(friends.getString(R.string.find_friend_invite_all), inviteAll.getText().toString());
    }
}

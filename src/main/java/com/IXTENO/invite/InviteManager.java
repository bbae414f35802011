package com.IXTENO.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.GroupMemberInvite;
import com.IXTENO.group.GroupQrCodeScannedRequestGroupAccessRequest;
import com.IXTENO.group.GroupStore;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.AddUserBlockedItemRequest;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.BlockedItemType;
import com.IXTENO.model.ChannelInvitationSendRequest;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.ContactInvitationRequest;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.InviteMethod;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.CaptureBarcodeActivity;
import com.IXTENO.ui.activities.InviteActivity;
import com.IXTENO.ui.activities.SelectContactActivity;
import com.IXTENO.ui.activities.TapToInviteActivity;
import com.IXTENO.ui.activities.VanityPinResult;
import com.IXTENO.ui.dialogs.DialogBuilderHolder;
import com.IXTENO.ui.dialogs.InviteMenuAdapter;
import com.IXTENO.ui.dialogs.InviteMenuClickListener;
import com.IXTENO.ui.dialogs.InviteMenuItem;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.google.common.base.Optional;
import com.google.zxing.client.android.CaptureActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides an interface to the external systems involved in inviting users
 */
public final class InviteManager
{
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static InviteManager instance = null;

    /**
     * The application context.
     */
    public final Context context;

    /**
     * The last e-mail invite's sender, kept while it waits for the core's invite: the connection
     * holds its listeners weakly.
     */
    InviteEmailSender emailSender;

    /**
     * The last QR scan's response handler, kept while it waits for the reply: the connection
     * holds its listeners weakly.
     */
    private static GroupScanResponseHandler scanResponseHandler;

    /**
     * Application core.
     */
    final static ServiceComponents app = Alaska.getModels();

    /**
     * Name used for the invite sent from a scanned code.
     */
    public String senderName;

    /**
     * URI used for the invite sent from a scanned code.
     */
    public String senderUri;

    /**
     * The contacts list.
     */
    final LoadableList<RecentUpdateSubscription> contacts = app.store.getPinnedList();

    /**
     * Send a group invite to the user whose pin was read from a scanned code.
     * @param manager the invite manager
     * @param groupUri the group identifier
     * @param groupName the group name
     * @param userPin the receiving pin
     * @param scanText the scanned code
     */
    static void sendInvitationFromScan(InviteManager manager, String groupUri, String groupName, String userPin,
                                       String scanText)
    {
        app.client.send(GroupStore.inviteMember(groupUri, "bbmpim://user/pin/" + userPin)
            .withMessage(manager.buildInviteMessage(groupName)).withAutoAcceptHash(scanText));
        // The toast appears as soon as the request is handed to the client. It does not wait for
        // any reply.
        ToastUtil.showToast(manager.context, manager.context.getResources().getString(R.string.invitation_sent));
    }

    /**
     * Constructor.
     * @param context the application context.
     */
    private InviteManager(Context context)
    {
        // getInstance passes the application context here, so the singleton does not keep an
        // activity alive.
        this.context = context;
    }

    /**
     * Get the single instance of the InviteManager.
     * @param context the application context.
     * @return the single instance.
     */
    public static InviteManager getInstance(Context context)
    {
        // Only the first caller's context is kept. Later calls return the existing instance,
        // whatever context they pass.
        if (instance == null)
        {
            instance = new InviteManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Checks whether a given string is a valid user pin.
     * @param pin the string
     * @return true if the string is a valid pin.
     */
    public static boolean isValidPin(String pin)
    {
        // A valid pin is 6 to 8 letters, digits, '-' or '_', excluding the forms rejected below.
        // pin must not be null. For example, "my_pin1" is valid, while "2A3B4C5D" passes this line
        // but is then rejected as all-hex.
        boolean valid = pin.matches("[-A-Za-z0-9_]{6,8}");
        valid = pin.matches("[Cc][0-9A-Fa-f]{8}") ? false : valid;
        // Exactly eight hex digits is the isHexPin form, which this check does not count as valid.
        valid = pin.matches("[0-9A-Fa-f]{8}") ? false : valid;
        return valid;
    }

    /**
     * Checks whether a given string represents a user pin.
     * @param pin the string
     * @return true if the string represents a pin.
     */
    public static boolean isHexPin(String pin)
    {
        // matches() tests the whole string, so this needs exactly eight hex digits of either case,
        // such as "2a3B4c5D".
        return pin.matches("[0-9A-Fa-f]{8}");
    }

    /**
     * Checks whether a given string represents a channel pin.
     * @param pin the string
     * @return true if the string represents a channel.
     */
    public static boolean isChannelPin(String pin)
    {
        // 'C' or 'c' followed by eight hex digits, nine characters in all, such as "C2A3B4C5D".
        // extractPinFromUri uses the same pattern.
        return pin.matches("[Cc][0-9A-Fa-f]{8}");
    }

    /**
     * Checks whether a given string is a long scan code
     * @param code the string
     * @return true if the string is at least 28 characters long
     */
    public static boolean isLongScanCode(String code)
    {
        // 28 is the same minimum length the scan handlers require before taking the pin from
        // characters 4 to 11.
        return !TextUtils.isEmpty(code) && code.length() >= 28;
    }

    /**
     * Checks whether a given string is a valid token.
     * A token is a set of digits and characters optionally followed by "=" characters
     * @param token the string
     * @return true if the string is a valid token.
     */
    public static boolean isTokenString(String token)
    {
        // Needs at least 8 letters, digits, '-' or '_', then any number of '=' characters.
        // "abcD_123==" matches, but "abc=" is too short.
        return !TextUtils.isEmpty(token) && token.matches("[-_a-zA-Z0-9]{8,}[=]*");
    }

    /**
     * Launch a new activity to send invitations
     * @param context the application context
     */
    public static void openInviteScreen(Context context)
    {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    /**
     * Launch a new activity to send invitations, using the given pin
     * @param activity the launching activity
     * @param pin the pin to use
     */
    public static void openInviteForPin(Activity activity, String pin)
    {
        final Intent intent = new Intent(activity, InviteActivity.class);
        // InviteActivity receives the pin under "extra_user_pin"; openInviteWithName uses the same
        // key.
        intent.putExtra("extra_user_pin", pin);
        activity.startActivity(intent);
    }

    /**
     * Launch a new activity to start an invite with a pin and a name
     * @param activity the launching activity
     * @param pin the pin
     * @param name the name
     */
    public static void openInviteWithName(Activity activity, String pin, String name)
    {
        final Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("extra_user_pin", pin);
        intent.putExtra("extra_display_name", name);
        activity.startActivity(intent);
    }

    /**
     * Open the invite screen for inviting contacts to the given group
     * @param activity the launching activity
     * @param groupUri the group identifier
     * @param groupName the group name
     * @param isProtected if the group is protected
     */
    public static void openGroupInvite(Activity activity, String groupUri, String groupName, boolean isProtected)
    {
        final Intent intent = new Intent(activity, InviteActivity.class);
        // These keys match the ones set by openGroupSelector and read back in handleBarcodeResult.
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_is_protected", isProtected);
        activity.startActivity(intent);
    }

    /**
     * Launch a new scan activity for an invite QR
     * @param activity the launching activity
     */
    public static void scanInviteQr(Activity activity)
    {
        final Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // The result returns to the launching activity with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Handle a scan result from an activity.
     * @param scanResult the result
     * @param activity the activity
     */
    public final void handleScanResult(Intent scanResult, Activity activity)
    {
        final String scanText = scanResult.getStringExtra("SCAN_RESULT");
        // Channel codes are checked first, so a channel pin, or text whose last '/' segment is
        // one, never reaches the user-pin branch.
        final String channelUri = extractPinFromUri(scanText);
        if (channelUri != null)
        {
            handleChannelUri(channelUri, activity);
        }
        else if (!TextUtils.isEmpty(scanText) && scanText.length() >= 28)
        {
            // In a long scan code, characters 4-11 are the user pin. The greeting is characters
            // 0-3, then 12-19, then the pin, then the default invite text. For example,
            // "AAAAPPPPPPPPBBBBBBBB" plus 8 or more further characters gives pin "PPPPPPPP" and a
            // greeting starting "AAAABBBBBBBBPPPPPPPP". Any 8 characters are taken as the pin; no
            // hex check is made here.
            final String userPin = scanText.substring(4, 12);
            sendInviteMessage(userPin, scanText.substring(0, 4) + scanText.substring(12, 20) + userPin +
                context.getResources().getString(R.string.invite_message_default));
        }
        else
        {
            // Text under 28 characters that is not a channel pin is only logged, and no invite is
            // sent.
            BbmLog.logErrorMessage("Unexpected QR content %s", scanText);
        }
    }

    /**
     * Handle a channel scan result
     * @param pin the channel pin
     * @param activity the launching activity
     */
    public static void handleChannelUri(String pin, Activity activity)
    {
        // The argument may be a bare channel pin or text ending in one. A bare pin comes back
        // unchanged, so extracting twice gives the same result. If no channel pin is found,
        // nothing happens.
        final String channelUri = extractPinFromUri(pin);
        if (channelUri != null)
        {
            // Without a connection only a short toast is shown; the join is not attempted.
            if (ChannelHelper.isConnected(activity))
            {
                ChannelHelper.joinChannel(activity, ChannelHelper.exUri(channelUri), true, Optional.of(ChannelSubscribeReason.Barcode));
            }
            else
            {
                ToastUtil.showToast(activity, activity.getString(R.string.channel_subscribe_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Queue a task for handling a scan result
     * @param intent the result result
     */
    public final void queueScanTask(Intent intent)
    {
        // ScanInviteTask's check returns false until the scanned user's trust is known.
        AutoMonitor.start(new ScanInviteTask(this, intent));
    }

    /**
     * Pass a scanned QR code on to the client.
     * @param intent the scan result
     */
    public static void handleScanIntent(Intent intent)
    {
        final String scanText = intent.getStringExtra("SCAN_RESULT");
        // Only codes of 28 or more characters reach the client, and the whole text is forwarded,
        // not just the pin.
        if (!TextUtils.isEmpty(scanText) && scanText.length() >= 28)
        {
            sendQrInvite(scanText);
        }
        else
        {
            BbmLog.logErrorMessage("Unexpected QR content %s", scanText);
        }
    }

    /**
     * Send out an invitation
     */
    public final void syncContacts()
    {
        final String[] emptyEmails = {};
        // An empty array still starts EmailInviteTask, so an email invite-create request is sent
        // with no addresses from this call.
        sendEmailInvites(emptyEmails);
    }

    /**
     * Send invites to user emails.
     * @param emails the array of email addresses
     */
    public final void sendEmailInvites(String[] emails)
    {
        AutoMonitor.start(new EmailInviteTask(this, emails));
    }

    /**
     * Checks whether an SMS invite intent can be handled.
     * @param context the application context.
     * @return true if an activity was found to handle the intent.
     */
    public static boolean sendSmsInvite(Context context)
    {
        // Nothing is sent. The intent is built with no recipients and an empty body, only to learn
        // whether any app can take it.
        final Intent intent = buildSmsIntentWithBody(context, null, "");
        return ToastUtil.isIntentHandled(context, intent);
    }

    /**
     * Create an SMS intent which can be used to send the invite SMS
     *
     * @param context The application Context
     * @param recipients Array of phone numbers to send the SMS to
     * @param body SMS message
     * @return Intent with all data needed to send the SMS message
     */
    static Intent buildSmsIntentWithBody(Context context, List<String> recipients, String body)
    {
        final Resources res = context.getResources();
        // The body fills the format argument of the SMS template resource.
        return createSmsIntent(context, recipients, String.format(res.getString(R.string.invite_activity_sms_body), body));
    }

    /**
     * Creates the SMS intent to send an invite.
     *
     * @param context  The application Context
     * @param recipients Array of phone numbers to send the SMS to
     * @param body     Text to fill in the default message intent
     * @return The created SMS intent
     */
    public static Intent createSmsIntent(Context context, List<String> recipients, String body)
    {
        Intent smsIntent;
        // The default-SMS-app path is tried first. Any exception, or an intent no app handles,
        // falls through to the ACTION_VIEW intent below.
        if (ToastUtil.supportsDefaultSmsApp())
        {
            // Create an intent with the default SMS package
            try
            {
                String smsPakageName = getSmsPackageName(context);
                smsIntent = getSendTextIntent();
                addToSmsIntent(smsIntent, recipients, body);
                // Setting the package limits resolution to the default SMS app.
                smsIntent.setPackage(smsPakageName);

                // Check that this intent has a valid application handling it
                if (ToastUtil.isIntentHandled(context, smsIntent))
                {
                    return smsIntent;
                }
            }
            catch (Exception e)
            {
                // Fall back to the default SMS intent below
            }
        }

        smsIntent = getDefaultSmsIntent();
        if (recipients != null && recipients.size() > 0)
        {
            // Intent.setData clears the type set in getDefaultSmsIntent. With recipients, the
            // intent is therefore resolved by the sms: URI alone, with numbers joined by ';'.
            smsIntent.setData(Uri.parse("sms:" + StringUtil.join(recipients, ";")));
        }
        smsIntent.putExtra("sms_body", body);

        // Check the default SMS intents have a valid intent handling it
        if (!ToastUtil.isIntentHandled(context, smsIntent))
        {
            // No application can handle this intent
            BbmLog.logWarningMessage("No valid sms intents could be created.");
            // Callers must handle null, which means neither intent could be handled.
            smsIntent = null;
        }

        return smsIntent;
    }

    /**
     * Get the default package name for SMS on the device.
     *
     * @param context the application context.
     * @return the package name of the default SMS application.
     */
    private static String getSmsPackageName(Context context) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        // The method is found by reflection, so this class still loads where it is missing. Any
        // lookup failure is thrown to createSmsIntent, which falls back.
        final Class<?> smsClz = Class.forName("android.provider.Telephony$Sms");
        final Method smsDefaultPackage = smsClz.getMethod("getDefaultSmsPackage", Context.class);
        return (String)smsDefaultPackage.invoke(null, context);
    }

    /**
     * Get the common portion of the send text intent.
     *
     * @return the default Intent for sending a SMS text message.
     */
    private static Intent getSendTextIntent()
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    /***
     * Add the message text and the recipients to the given intent.
     * @param intent the intent to fill in
     * @param recipients the phone numbers, may be null
     * @param body the message text
     */
    private static void addToSmsIntent(Intent intent, List<String> recipients, String body)
    {
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (recipients != null && recipients.size() > 0)
        {
            // setData clears the text/plain type set in getSendTextIntent, as in the fallback
            // path.
            intent.setData(Uri.parse("sms:" + StringUtil.join(recipients, ";")));
        }
    }

    /***
     * Get a default SMS intent using the ACTION_VIEW.
     * @return the created intent.
     */
    private static Intent getDefaultSmsIntent()
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        return intent;
    }

    /**
     * Send SMS invites to the given numbers
     * @param context the application context.
     * @param numbers the list of numbers
     */
    public final void sendSmsInvites(Context context, List<String> numbers)
    {
        // The context passed in here, not the stored application context, goes to the action.
        AutoMonitor.start(new ContactSendAction(this, context, numbers));
    }

    /**
     * Show a dialog containing invite options.
     * @param context the application context
     * @param items the list of items
     */
    public static void showInviteMenu(Context context, List<InviteMenuItem> items)
    {
        final DialogBuilderHolder holder = new DialogBuilderHolder(context);
        final Resources res = context.getResources();
        final String resource = res.getString(R.string.invite_menu_title);
        holder.builder.setTitle(resource);
        holder.builder.setAdapter(new InviteMenuAdapter(holder.context, items),
            new InviteMenuClickListener(holder, items));
        // An empty items list still shows the dialog, with only the title.
        holder.builder.create().show();
    }

    /**
     * Launch the Tap to Invite activity
     * @param context the application context
     */
    public static void openTapToInvite(Context context)
    {
        context.startActivity(new Intent(context, TapToInviteActivity.class));
    }

    /**
     * Send a contact invitation request for the first pin of the given contact.
     * @param info the contact
     */
    public static void inviteFromInfo(ContactRecord info)
    {
        // Only the first pin is used. A contact with no pins sends nothing.
        if (info.hasPins())
        {
            sendContactInvitation(info.name, info.pins.get(0), info.timestamp);
        }
    }

    /**
     * Add the contact information to the block and then send
     * a blocked item message.
     * @param name the user name
     * @param pin the user pin
     * @param regid the contact registration identifier
     */
    public static void sendContactInvitation(String name, String pin, long regid)
    {
        // One request covers both item types for this user.
        final List<BlockedItemType> types = new ArrayList<BlockedItemType>();
        types.add(BlockedItemType.IncomingMessage);
        types.add(BlockedItemType.ContactInvitation);
        final AddUserBlockedItemRequest userRequest = new AddUserBlockedItemRequest(name, types).withPin(pin);
        // 0 means no registration id, so the request carries the pin only.
        if (regid != 0)
        {
            userRequest.withRegId(regid);
        }
        ((DataStore)Alaska.getMessageModel()).evict(userRequest);
    }

    /**
     * Remove the given user URIs from the blocked items (unblock them).
     * @param pins the user URIs
     * @param type the blocked item type
     */
    public static void sendBlockedItems(List<String> pins, RecentUpdateType type)
    {
        // Null or empty input sends nothing.
        if (pins != null && !pins.isEmpty())
        {
            ArrayList<JSONObject> items = new ArrayList<JSONObject>();
            for (String item : pins)
            {
                try
                {
                    final JSONObject blocked = new JSONObject();
                    blocked.put("userUri", item);
                    blocked.put("type", type);
                    blocked.put("typeUri", "");
                    items.add(blocked);
                }
                catch (JSONException e)
                {
                    // A failing entry is logged and skipped, and the others are still sent.
                    BbmLog.logError(e);
                }
            }

            // Nothing is sent if every entry failed.
            if (!items.isEmpty())
            {
                ((DataStore) app.store).evict(NoOpRequest.requestListRemove(items, "userBlockedItem"));
            }
        }
    }

    /**
     * Send invites for a list of contacts.
     * @param text the invite message text
     * @param vanityPins the list of contacts
     */
    public final void sendInvitesToContacts(String text, ArrayList<VanityPinResult> vanityPins,
                                            long categoryId, String securityQuestion, String securityAnswer,
                                            String initialName)
    {
        final List<ContactInvitationRequest> requests = new ArrayList<ContactInvitationRequest>();
        for (VanityPinResult p : vanityPins)
        {
            final ContactInvitationRequest req = new ContactInvitationRequest();
            req.withPin(p.nickname);
            // Only entries with resultCode 1 carry their vanity pin. The pin itself always comes
            // from nickname.
            if (p.resultCode == 1)
            {
                req.withVanityPin(p.vanityPin);
            }
            req.withGreeting(text);
            req.withCategoryId(categoryId);
            requests.add(req);
        }

        for (ContactInvitationRequest r : requests)
        {
            // Question and answer are added only when both are non-null; otherwise neither is.
            if (securityQuestion != null && securityAnswer != null)
            {
                r.withSecurityAnswer(securityAnswer).withSecurityQuestion(securityQuestion);
            }

            if (initialName != null)
            {
                // initialName is set as the nickname here, whereas queuePinInvites sets it as the
                // display name.
                r.withNickname(initialName);
            }
            ((DataStore) app.store).evict(r);
        }

        // The toast appears once after all sends, even for an empty list.
        final Resources res = context.getResources();
        ToastUtil.showToast(context, res.getString(R.string.invitation_sent));
    }

    /**
     * Send invitations to the given pins.
     * @param greeting the invite message text
     * @param pins the array of pins
     * @param initialName the name to use with all contacts
     */
    public final void sendPinInvites(String greeting, List<String> pins, String initialName)
    {
        queuePinInvites(greeting, pins, initialName);

        final Resources res = context.getResources();
        ToastUtil.showToast(context, res.getString(R.string.invitation_sent));
    }

    /**
     * Helper method for queuing a batch of invites for sending
     * @param greeting the invite message text
     * @param pins the array of pins to invite
     * @param initialName the name to use with all contacts
     */
    public static void queuePinInvites(String greeting, List<String> pins, String initialName)
    {
        final List<ContactInvitationRequest> requests = new ArrayList<ContactInvitationRequest>();
        for (String p : pins)
        {
            // Every pin-based invite uses category -1.
            requests.add(new ContactInvitationRequest().withPin(p).withGreeting(greeting).withCategoryId(-1));
        }
        for (ContactInvitationRequest r : requests)
        {
            if (initialName != null)
            {
                r.withDisplayName(initialName);
            }
            ((DataStore) app.store).evict(r);
        }
    }

    /**
     * Send invites for group membership.
     * @param groupUri the group identifier
     * @param greeting the invite message text.
     * @param pins the array of pins.
     */
    public final void sendGroupInvites(String groupUri, String greeting, List<String> pins)
    {
        final List<GroupMemberInvite> requests = new ArrayList<GroupMemberInvite>();
        for (String pin : pins)
        {
            // Each pin is turned into the user PIN URI, and the greeting is wrapped in the group
            // invite template.
            requests.add(GroupStore.inviteMember(groupUri, "bbmpim://user/pin/" + pin).
                withMessage(buildInviteMessage(greeting)));
        }
        for (GroupMemberInvite invite : requests)
        {
            app.client.send(invite);
        }

        final Resources res = context.getResources();
        ToastUtil.showToast(context, res.getString(R.string.invitation_sent));
    }

    /**
     * Send a batch of invitations to join a group.
     * @param groupUri the group identifier
     * @param text the text to use for all invitations
     * @param vanityPins the list of contacts
     * @param question the security question (may be null)
     * @param answer the security answer (may be null)
     */
    public final void sendGroupInvitesWithText(String groupUri, String text, ArrayList<VanityPinResult> vanityPins,
                                               String question, String answer)
    {
        final List<GroupMemberInvite> requests = new ArrayList<GroupMemberInvite>();
        for (VanityPinResult p : vanityPins)
        {
            final GroupMemberInvite req = GroupStore.inviteMember(groupUri, "bbmpim://user/pin/" + p.nickname);
            req.withMessage(buildInviteMessage(text));
            if (p.resultCode == 1)
            {
                req.withInviteeVanityPin(p.vanityPin);
            }
            requests.add(req);
        }

        for (GroupMemberInvite g : requests)
        {
            // Question and answer are set on every request, even when null.
            g.withSecurityAnswer(answer).withSecurityQuestion(question);
            app.client.send(g);
        }

        final Resources res = context.getResources();
        ToastUtil.showToast(context, res.getString(R.string.invitation_sent));
    }

    /**
     * Create the group invite message for the given name
     * @param name the group name
     * @return the group invite message
     */
    public final String buildInviteMessage(String name)
    {
        final Resources res = context.getResources();
        final String resource = res.getString(R.string.group_invite_message_default);
        // The name fills the template's format argument. For example, a template "Join %s" with
        // name "Team" gives "Join Team".
        return String.format(resource, name);
    }

    /**
     * Send an invitation to join a group.
     * @param groupUri the group identifier
     * @param text the invitation text
     * @param to the receiving PIN
     */
    public final void sendGroupInvite(String groupUri, String text, String to)
    {
        // text is wrapped in the group invite template, just as a group name is elsewhere.
        final GroupMemberInvite req = GroupStore.inviteMember(groupUri, "bbmpim://user/pin/" + to)
            .withMessage(buildInviteMessage(text));
        app.client.send(req);
    }

    /**
     * Send an invite message.
     * @param to the receiving pin
     * @param text the invite message
     */
    private void sendInviteMessage(String to, String text)
    {
        ((DataStore) app.store).evict(new ContactInvitationRequest().withPin(to).withGreeting(text));

        final Resources res = context.getResources();
        // A toast is shown after every single invite.
        ToastUtil.showToast(context, res.getString(R.string.invitation_sent));
    }

    /**
     * Invite users from a QR.
     * @param qrcode the QR data
     */
    public static void sendQrInvite(String qrcode)
    {
        // Pass the QR directly to the client
        app.client.send(new GroupQrCodeScannedRequestGroupAccessRequest(qrcode, qrcode));

        // Register a handler for the response
        scanResponseHandler = new GroupScanResponseHandler(qrcode);
        app.client.db.connection.addListener(scanResponseHandler);
    }

    /**
     * Launch a barcode scan activity of the given type.
     * @param activity the launching activity
     * @param scanType the barcode type, also used as request code
     * @param dstPin the URI passed along with the scan
     */
    public static void startBarcodeScan(Activity activity, int scanType, String dstPin)
    {
        final Intent intent = new Intent(activity, CaptureBarcodeActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        intent.putExtra("BARCODE_TYPE", scanType);
        // The key for dstPin depends on the type. 1000 uses "user_uri", 10022 "groupUri", 1001
        // "channel_uri", and any other type sends no destination.
        switch (scanType)
        {
            case 1000:
                intent.putExtra("user_uri", dstPin);
                break;

            case 10022:
                intent.putExtra("groupUri", dstPin);
                break;

            case 1001:
                intent.putExtra("channel_uri", dstPin);
                break;

            default:
                break;
        }
        // scanType is also the request code, so results can be told apart by it.
        activity.startActivityForResult(intent, scanType);
    }

    /***
     * Handle processing of the barcode result data and send the appropriate invite to the barcode contact.
     * @param data Barcode result data including the contact type and appropriate information required for sending the specific invite.
     * @param activity The specified activity that will be handling the results of the barcode scan.
     */
    public final void handleBarcodeResult(Intent data, Activity activity)
    {
        // If the scanned QR is a channel process the IQR before anything else
        final String scanText = data.getStringExtra("SCAN_RESULT");
        final String channelUri = extractPinFromUri(scanText);
        if (channelUri != null)
        {
            handleChannelUri(channelUri, activity);
        }
        else if (!TextUtils.isEmpty(scanText) && scanText.length() >= 28)
        {
            final String userPin = scanText.substring(4, 12);
            // Only an all-hex pin at characters 4-11 gets a direct or group invite. Any other long
            // code goes whole to the client through sendQrInvite.
            if (userPin.matches("[0-9A-Fa-f]{8}"))
            {
                final String inviteMessage = scanText.substring(0, 4) + scanText.substring(12, 20) +
                            userPin + context.getResources().getString(R.string.invite_message_default);
                // A missing "group_invite" extra counts as false.
                if (data.hasExtra("group_invite") &&
                        data.getBooleanExtra("group_invite", false))
                {
                    // We have a group invite and a user. Invite using the group invite method
                    final String groupUri = data.getStringExtra("group_uri");
                    final String groupName = data.getStringExtra("group_name");
                    // The group path receives the raw scan text along with the pin, group uri and
                    // name.
                    AutoMonitor.start(new ContactInviteAction(this, userPin, groupUri, groupName, scanText));
                }
                else
                {
                    // Do a regular invite using the user pin and invite message
                    sendInviteMessage(userPin, inviteMessage);
                }
            }
            else
            {
                sendQrInvite(scanText);
            }
        }
        else
        {
            BbmLog.logErrorMessage("Unexpected QR content %s", scanText);
        }
    }

    /**
     * Start a scan for a group member QR
     * @param activity the launching activity
     * @param protectedGroup if the scan is for a protected group
     */
    public static void startGroupScan(Activity activity, int requestCode, String groupUri, boolean protectedGroup)
    {
        final Intent intent = new Intent(activity, CaptureActivity.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        intent.putExtra("FROM_GROUP", true);
        intent.putExtra("groupUri", groupUri);
        // The no-animation flag is added only for unprotected groups.
        if (!protectedGroup)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Open the contact selection screen as a group member selector
     * @param activity the launching activity
     * @param groupUri the group identifier
     * @param groupName the group name
     * @param currentSize the number of contacts in the group
     * @param maxSize the maximum allowable size of the group
     * @param isProtected if the group is protected
     */
    public static void openGroupSelector(Activity activity, String groupUri, String groupName, int currentSize,
                                         int maxSize, boolean isProtected)
    {
        final Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_member_count", currentSize);
        intent.putExtra("group_max_member_count", maxSize);
        if (isProtected)
        {
            // The value is the int 1, not a boolean.
            intent.putExtra("com.IXTENO.showprotectedcontacts", 1);
        }
        activity.startActivity(intent);
    }

    /**
     * Start a contact open task for the given user without a callback.
     * @param activity the launching activity
     * @param userUri the selected user
     */
    public static void openInviteSelector(Activity activity, String userUri)
    {
        // Starts the task with no intent and no callback.
        inviteWithCallback(activity, userUri, null, null);
    }

    /**
     * Start a contact open task for the given user with a callback.
     * @param activity the launching activity
     * @param userUri the invitee
     * @param intent an optional intent
     * @param callback a completion callback
     */
    public static void inviteWithCallback(Activity activity, String userUri, String intent, ActionCallback callback)
    {
        ContactOpenTask task = new ContactOpenTask(userUri, activity, intent, callback);
        task.start();
    }

    /**
     * Join a channel with a callback.
     * @param activity the launching activity
     * @param userUri the channel
     * @param callback the callback
     */
    public static void joinChannel(Activity activity, String userUri, ActionCallback callback)
    {
        ChannelHelper.joinChannel(activity, ChannelHelper.exUri(userUri), false, Optional.of(ChannelSubscribeReason.ChannelPIN));
        // The callback runs right after joinChannel returns and must not be null.
        callback.onAction();
    }

    /**
     * Launch the contact selection screen in channel invitation mode.
     * @param activity the launching activity
     * @param channelUri the channel identifier
     * @param message the invitation message
     */
    public static void openChannelInvite(Activity activity, String channelUri, String message)
    {
        final Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("channel_invite", true);
        intent.putExtra("channel_uri", channelUri);
        intent.putExtra("invite_message", message);
        activity.startActivity(intent);
    }

    /**
     * Send an invitation to one or more receivers using the given message.
     * @param channelUri the channel to invite to
     * @param message the message to include
     * @param recipients the recipients
     */
    public static void sendChannelInvite(String channelUri, String message, List<String> recipients)
    {
        final BbmdsModel model = Alaska.getMessageModel();
        final ChannelInvitationSendRequest invite = new ChannelInvitationSendRequest(channelUri, recipients);
        invite.withInviteMessage(message);
        // The cookie is the channel uri plus a random UUID, so repeated invites to one channel
        // carry distinct cookies.
        invite.withCookie(channelUri + UUID.randomUUID().toString());
        ((DataStore) model).evict(invite);
    }

    /**
     * Extract a pin from ths given string if possible.
     * @param rawPin the raw pin data
     * @return the pin or null
     */
    private static String extractPinFromUri(String rawPin)
    {
        // Returns a bare channel pin or null. "C2A3B4C5D" is returned as is, "x/y/c2a3b4c5d" gives
        // "c2a3b4c5d", and "x/y/user" or blank input gives null.
        String channelUri = null;
        if (!StringUtil.isBlank(rawPin))
        {
            // Check the raw data is encoded as PIN
            if (rawPin.matches("[Cc][0-9A-Fa-f]{8}"))
            {
                channelUri = rawPin;
            }
            else
            {
                // Channel pins are extracted from the URI
                final String[] splitPin = rawPin.split("/");
                // String.split drops trailing empty strings, so "x/y/" gives "y" as the last
                // segment and "/" gives an empty array.
                if (splitPin != null && splitPin.length > 0)
                {
                    // Only the last segment is tested; a channel pin earlier in the text is
                    // ignored.
                    channelUri = splitPin[splitPin.length - 1];
                    channelUri = channelUri.matches("[Cc][0-9A-Fa-f]{8}") ? channelUri : null;
                }
            }
        }
        return channelUri;
    }

    /**
     * Show a dialog of invitation options for the given contact.
     * @param record the contact
     * @param activity the launching activity.
     */
    public final void showInviteOptions(ContactRecord record, Activity activity)
    {
        // Enhanced contacts skip the menu and are invited by pin straight away.
        if (record.isEnhanced())
        {
            sendInviteInfo(record);
        }
        else
        {
            final List<InviteMenuItem> options = new ArrayList<InviteMenuItem>();
            // An entry is added only for each available channel: email when there is at least one
            // address, SMS when phone is non-empty. phone must not be null.
            if (record.emails.size() > 0)
            {
                final PermissionRequestCallback inviteCallback = new PermissionRequestCallback(this, activity, record);
                options.add(new InviteMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email, inviteCallback));
            }
            if (!record.phone.equals(""))
            {
                final InviteListCallback inviteCallback = new InviteListCallback(this, record, activity);
                options.add(new InviteMenuItem(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms, inviteCallback));
            }
            // The menu is shown even if no entries were added.
            InviteManager.showInviteMenu(activity, options);
        }
    }

    /**
     * Send an invite message including the given pins
     * @param record the contact
     */
    public final void sendInviteInfo(ContactRecord record)
    {
        // Every pin of the record gets the default invite text, with the record's name as the
        // display name.
        sendPinInvites(context.getResources().getString(R.string.invite_message_default), record.pins, record.name);
    }

    /**
     * Show a dialog of invitation options for the given contact.
     * @param context the application contact
     * @param record the contact
     */
    public static void showInviteOptionsForContext(Context context, ContactRecord record)
    {
        final List<InviteMenuItem> items = new ArrayList<InviteMenuItem>();
        if (record.emails.size() > 0)
        {
            items.add(new InviteMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email,
                new ContactRemoveCallback(context, record)));
        }
        if (!record.phone.equals(""))
        {
            items.add(new InviteMenuItem(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms,
                new SmsInviteAction(context, record)));
        }
        // Ensures the singleton exists, built from this context, before a menu action asks for it.
        InviteManager.getInstance(context);

        InviteManager.showInviteMenu(context, items);
    }

    /**
     * Send email invites to the addresses of the given contact
     */
    public static void sendInvitesInfoNow(Context context, ContactRecord contactRecord)
    {
        // All addresses go into a single EmailInviteTask.
        InviteManager.getInstance(context.getApplicationContext()).
            sendEmailInvites(contactRecord.emails.toArray(new String[contactRecord.emails.size()]));
    }

    /**
     * Send an SMS invite to the phone number of the given contact.
     * @param context the application context.
     * @param contactRecord the contact info
     */
    public static void sendInfoToPin(Context context, ContactRecord contactRecord)
    {
        final List<String> numbers = new ArrayList<String>();
        // Only the contact's one phone number is used.
        numbers.add(contactRecord.phone);
        final InviteManager inviteManager = InviteManager.getInstance(context.getApplicationContext());
        inviteManager.sendSmsInvites(context, numbers);
    }

    /**
     * Get the display name for the invite.
     * @param context the application context
     * @param contact the contact profile
     * @return the display
     */
    public static String getContactDisplay(Context context, ContactProfile contact, PendingContact invite)
    {
        String display = MessageTextFormatter.displayName(contact);
        // Falls back to the email label only for email invites with no display name. Otherwise
        // getDisplayName's result is returned as is.
        if (TextUtils.isEmpty(display) && invite.inviteMethod == InviteMethod.Email)
        {
            display = context.getString(R.string.invite_type_email);
        }
        return display;
    }

    /**
     * Get the invite message text.
     * @param context the application context
     * @param invitation the invite to use
     * @return the text
     */
    public static String getInviteMessageText(Context context, PendingContact invitation)
    {
        final String greeting = invitation.greeting;
        // The default invite text replaces an empty greeting only for email invites.
        return TextUtils.isEmpty(greeting) && invitation.inviteMethod == InviteMethod.Email ?
            context.getString(R.string.invite_message_default) : greeting;
    }

    /**
     * Checks if the given string is a PIN URI.
     * @param uri the string
     * @return whether the string is a PIN URI
     */
    public static boolean isPinUri(String uri)
    {
        // The prefix may appear anywhere, not only at the start. uri must not be null.
        return uri.contains("bbmpim://user/pin/");
    }

    /**
     * Strip away the prefix on a URI string
     * @param uri the URI
     * @return the stripped sting
     */
    public static String stripPinUri(String uri)
    {
        return uri.replace("bbmpim://user/pin/", "");
    }

    /**
     * Build a URI string with the given PIN.
     * @param pin the PIN
     * @return the formed URI
     */
    public static String buildPinUri(String pin)
    {
        final Uri.Builder b = new Uri.Builder();
        b.scheme(null);
        b.authority("www.pin.bbm.com");
        b.appendPath(pin);
        // With no scheme, Uri.Builder prints "//" before the authority. Dropping the first "//"
        // leaves the host followed by "/" and the encoded pin, e.g. ".../2A3B4C5D".
        return b.toString().replaceFirst("//", "");
    }
}

/*
 * Routes an incoming link to the matching screen and then, on most paths, finishes. onCreate takes
 * a VIEW intent's URI, upper-cases the scheme and host, and moves a custom-scheme host into the
 * path segments. It then tries, in order, partner-app commands, a port check, the support report
 * link, PIN invites, channel PINs, store links and group scan codes. Branches that cannot handle
 * the link set needsStartup, which falls back to the startup or main screen. Some branches leave
 * the activity open while they wait: a contact pick or feed share returns through
 * onActivityResult, a registration task runs until onPause stops it, and invite or group listeners
 * are attached to model connections.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.InviteReceivedType;
import com.IXTENO.model.InviteReceivedCommand;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ConnectionState;
import com.IXTENO.nativeservice.RetryCounter;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.AppInfo;
import com.IXTENO.model.InviteMethod;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.PartnerAppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shown code never calls setContentView, so the activity only dispatches. Each path starts
 * another screen, shows a dialog, or waits on a task or listener.
 */
public class OpenInBbmActivity extends Activity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so they must
     * stay distinct, and each one leads to finish when its result arrives.
     */
    private static final int SELECT_CONTACT_REQUEST_CODE = 100;
    private static final int SHARE_TO_FEED_REQUEST_CODE = 200;

    /**
     * Set from the "internalStoreLinking" extra and false otherwise. When true, store links open
     * the in-app detail screens, and item or list links with no id open nothing.
     */
    private boolean internalStoreLinking = false;
    /**
     * Its current value is read once in onCreate. Any state other than CONNECTED stops partner
     * commands and shows the network dialog instead.
     */
    private final DerivedValue<RetryCounter> connectionStateListener = new LoadValueTask(this);
    final DerivedList<AppInfo> contactsListener = new ContactListLoader(this);

    /**
     * Set while a token invite waits for its reply on the message connection.
     * clearPendingInviteRequest resets it to null.
     */
    ShuntListener pendingInviteRequest;
    /**
     * Kept so that onPause can stop the partner registration check while it is still active.
     */
    private AutoMonitor registrationTask;
    /**
     * Holds the listener that is added to the contact model connection for a group scan-code
     * invite.
     */
    private GroupInviteListener groupConsumer;

    /**
     * Used by nested listener classes. Because touching outside is disabled, only the back key
     * cancels the dialog, and cancelling runs CancelFinishListener.
     */
    static void showNonCancelableDialog(OpenInBbmActivity activity, AlertDialog.Builder builder) {
        builder.setOnCancelListener(new CancelFinishListener(activity));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Gives outside classes a way into the private startLinkedAction. It passes null as the
     * encrypted value, whereas the link path in onCreate passes an empty string when the query
     * parameter is missing.
     */
    static void startInvite(OpenInBbmActivity activity, String pin) {
        activity.startLinkedAction(pin, null);
    }

    /**
     * Each array entry is parsed into a GroupInvitation. Only entries that are not for restore and
     * have a non-empty id open ReceivedPendingGroupInviteActivity. The loop does not break on a
     * match, so each qualifying entry starts its own screen and calls finish. With no match,
     * nothing happens and the activity stays open.
     */
    static void openPendingGroupInvites(OpenInBbmActivity activity, JSONArray invites) {
        for (int i = 0; i < invites.length(); i++) {
            JSONObject object = invites.optJSONObject(i);
            GroupInvitation invitation = new GroupInvitation();
            invitation.readJson(object);
            if (!invitation.isForRestore && !TextUtils.isEmpty(invitation.invitationId)) {
                Intent intent = new Intent(activity, ReceivedPendingGroupInviteActivity.class);
                intent.putExtra("invite_id", invitation.invitationId);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Drops the activity's reference to the pending invite listener. The return value is always
     * null.
     */
    static ShuntListener clearPendingInviteRequest(OpenInBbmActivity activity) {
        activity.pendingInviteRequest = null;
        return null;
    }

    /**
     * Opens the main screen with the groups section id in the "active_section" extra. CLEAR_TOP
     * removes any activities above an existing MainActivity in the task before this one finishes.
     */
    static void openGroupsSection(OpenInBbmActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("active_section", R.id.slide_menu_item_main_groups);
        intent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Expects an upper-cased scheme. "https" must already be "HTTPS", because a lower-case value
     * returns false.
     */
    private static boolean isHttpScheme(String scheme) {
        return "HTTP".equals(scheme) || "HTTPS".equals(scheme);
    }

    /**
     * Does all routing in one pass. A null intent, or an action other than VIEW or the
     * open-conversation action, finishes at once without opening anything.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            BbmLog.logInfoMessage("NULL intent for OpenInBbmActivity");
            finish();
        } else {
            String action = intent.getAction();

            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = getIntent().getData();
                // The extra is read only when it is present, so the field keeps its default of
                // false otherwise.
                if (intent.hasExtra("internalStoreLinking")) {
                    internalStoreLinking = getIntent().getBooleanExtra("internalStoreLinking", false);
                }

                getApplication();

                // Upper-casing with Locale.US makes every scheme check case-insensitive without
                // locale-specific casing rules, such as the Turkish dotless i.
                String scheme = data.getScheme().toUpperCase(Locale.US);
                boolean isHttp = isHttpScheme(scheme);
                boolean isBbm =
                        "BBM".equals(scheme) || "BBMI".equals(scheme) ||
                                "BBMAPI-1-1".equals(scheme);

                // Copied into a mutable list so that the host can be inserted at the front.
                ArrayList<String> segments = new ArrayList<String>(data.getPathSegments());
                String host = data.getHost();
                if (!isHttp && !TextUtils.isEmpty(host)) {
                    segments.add(0, host);
                    host = "";
                }
                // Normalized so that the later equals checks never see null. A URI without an
                // authority gives an empty host here.
                host = (host == null) ? "" : host;
                host = host.toUpperCase(Locale.US);

                // Set by any branch that cannot act on the link, and checked after all branches to
                // open the startup or main screen.
                boolean needsStartup = false;
                // Partner-app handling applies only to the custom schemes, and only when PartnerAppUtils
                // recognizes the URI.
                boolean tpaSchemeFound = isBbm && PartnerAppUtils.isPartnerUri(data);
                if (tpaSchemeFound) {
                    // Requests from partner (third-party) apps
                    BbmLog.logDebugMessage("TPA: handleTpa. Uri: " + data + " in " + OpenInBbmActivity.class.getName());

                    // The third custom scheme carries no command. It only opens the app through
                    // needsStartup.
                    if ("BBMAPI-1-1".equals(scheme)) {
                        BbmLog.logLifecycle("TPA: scheme bbmapi-1-1 just open bbm", OpenInBbmActivity.class);
                        needsStartup = true;
                    } else if ("BBM".equals(scheme) || "BBMI".equals(scheme)) {
                        boolean hasServiceConnection = true;

                        // After the host is moved into the list, a partner URI has the api segment
                        // first and the command name second.
                        String target = segments.get(1);

                        // Partner commands need the service to be connected. Otherwise a network
                        // dialog is shown, flagged as network-down when there is no active
                        // network, and the command is skipped. needsStartup stays false, so the
                        // activity stays up until the dialog is cancelled and its
                        // FinishOnCancelListener runs.
                        if (connectionStateListener.getValue().value != ConnectionState.CONNECTED) {
                            ConnectivityManager manager =
                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            showConnectionDialog(OpenInBbmActivity.this, manager.getActiveNetworkInfo() == null);
                            hasServiceConnection = false;
                        }

                        if (hasServiceConnection && target != null) {
                            switch (target) {

                                case "registerWithBbm": {
                                    BbmLog.logDebugMessage("TPA: Register with BBM. Uri: " + data + " in " + OpenInBbmActivity.class.getName());

                                    if (segments.size() != 0) {

                                        String inviterPin = segments.get(0);
                                        // The first two segments are checked again as the api
                                        // segment and a partner command ("registerWithBbm").
                                        String mood = segments.get(1);

                                        // Both the api segment and the command must pass the
                                        // PartnerAppUtils checks. If either fails, only the
                                        // invalid-request dialog is shown.
                                        if (PartnerAppUtils.isApiSegment(inviterPin) && PartnerAppUtils.isPartnerCommand(mood)) {
                                            String appId = data.getQueryParameter("appId");
                                            // An appId made only of spaces counts as missing: "
                                            // " trims to empty and leads to the invalid-request
                                            // dialog.
                                            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())) {
                                                String errorText = this.getString(R.string.partner_app_register_failed_dialog_title);
                                                String invalidRequestDialogText = this.getString(R.string.partner_app_invalid_request_dialog);
                                                showInvalidRequestDialog();
                                            } else {
                                                // The context parameter is optional and is passed to
                                                // the task as it is, possibly null.
                                                String context = data.getQueryParameter("context");

                                                ActivityMessageHandler invitationCheck = new ActivityMessageHandler(OpenInBbmActivity.this);
                                                PartnerSession session = new PartnerSession(appId);
                                                // Starts the asynchronous registration check for the
                                                // session built from appId, with a handler bound to
                                                // this activity. The activity stays open, and the
                                                // task is kept in the field so that onPause can stop
                                                // it.
                                                registrationTask = new InviteCheckTask(this, session, invitationCheck, context);
                                                registrationTask.start();

                                            }
                                        } else {
                                            String errorText = this.getString(R.string.partner_app_register_failed_dialog_title);
                                            String invalidRequestDialogText = this.getString(R.string.partner_app_invalid_request_dialog);
                                            showInvalidRequestDialog();
                                        }
                                    }
                                    break;
                                }

                                case "share": {
                                    BbmLog.logDebugMessage("TPA: Share with BBM. Uri: " + data + " in " + OpenInBbmActivity.class.getName());


                                    // The message is required after truncation. appId and the
                                    // custom message are optional and go into the bundle only when
                                    // non-empty, so onActivityResult reads null for them when they
                                    // are missing.
                                    if (segments.size() != 0) {

                                        String appId = data.getQueryParameter("appId");
                                        String message = data.getQueryParameter("message");
                                        String customMessage = data.getQueryParameter("userCustomMessage");

                                        String cleanMessage = PartnerAppUtils.truncateMessage(message);
                                        String cleanCustomMessage = PartnerAppUtils.truncateMessage(customMessage);

                                        if (TextUtils.isEmpty(cleanMessage)) {
                                            String errorText = this.getString(R.string.partner_app_invalid_request_dialog);
                                            showInvalidRequestDialog();
                                        } else {

                                            // The bundle is passed through the contact picker and
                                            // comes back in its result under the same key.
                                            // onActivityResult builds the share from it while this
                                            // activity waits.
                                            Bundle b = new Bundle();
                                            b.putString("message", cleanMessage);

                                            if (!TextUtils.isEmpty(appId)) {
                                                b.putString("appId", appId);
                                            }
                                            if (!TextUtils.isEmpty(cleanCustomMessage)) {
                                                b.putString("userCustomMessage", cleanCustomMessage);
                                            }

                                            Intent selectContactIntent = new Intent(this, SelectContactActivity.class);
                                            selectContactIntent.putExtra("com.IXTENO.onlyone", true);
                                            selectContactIntent.putExtra("com.IXTENO.selectcontact.bundle.passthrough", b);

                                            startActivityForResult(selectContactIntent, SELECT_CONTACT_REQUEST_CODE);
                                        }
                                    }

                                    break;
                                }

                                case "openContactPicker": {
                                    BbmLog.logDebugMessage("TPA: open contact picker. Uri: " + data + " in " + OpenInBbmActivity.class.getName());
                                    // appId and context are passed on unchecked and may be null.
                                    // The activity finishes right after starting the share screen
                                    // and does not wait for a result.
                                    String appId = data.getQueryParameter("appId");
                                    String context = data.getQueryParameter("context");
                                    Intent share = new Intent(this, ShareActivity.class);
                                    share.putExtra("appId", appId);
                                    share.putExtra("context", context);
                                    startActivity(share);
                                    finish();
                                    break;
                                }

                                case "sendMessage": {
                                    BbmLog.logDebugMessage("TPA: Paid Money and Send Message. Uri: " + data + " in " + OpenInBbmActivity.class.getName());

                                    String message = data.getQueryParameter("message");
                                    String customMessage = data.getQueryParameter("userCustomMessage");
                                    String appId = data.getQueryParameter("appId");
                                    String receiverRegId = data.getQueryParameter("receiverBbmId");
                                    String context = data.getQueryParameter("context");

                                    String token = data.getQueryParameter("token");

                                    String cleanMessage = PartnerAppUtils.truncateMessage(message);
                                    String cleanCustomMessage = PartnerAppUtils.truncateMessage(customMessage);

                                    // Input is valid only if appId and receiverBbmId are non-blank
                                    // and the trimmed receiver id parses as a non-zero long.
                                    // Examples: " 42 " is valid, while "0" and "abc" are not. A
                                    // number outside the long range throws NumberFormatException
                                    // and is rejected as well.
                                    boolean validInput = true;

                                    BbmLog.logLifecycle("TPA: MONEY TRANSFER receiver RegId: " + receiverRegId
                                            + " message: " + cleanMessage + " | customMessage " + cleanCustomMessage + " | appId: " + appId, OpenInBbmActivity.class);

                                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId.trim())
                                            || TextUtils.isEmpty(receiverRegId) || TextUtils.isEmpty(receiverRegId.trim())) {
                                        validInput = false;
                                    } else {
                                        try {
                                            long receiverRegIdLong = Long.parseLong(receiverRegId.trim());
                                            if (receiverRegIdLong == 0) {
                                                validInput = false;
                                            }
                                        } catch (NumberFormatException e) {
                                            validInput = false;
                                        }
                                    }

                                    if (!validInput) {
                                        String errorText = this.getString(R.string.partner_app_invalid_request_dialog_title);
                                        String invalidRequestDialogText = this.getString(R.string.partner_app_invalid_request_dialog);
                                        showInvalidRequestDialog();
                                    } else {

                                        // The receiver id is forwarded untrimmed, exactly as it
                                        // arrived, and context and token are forwarded without
                                        // checks. NEW_TASK is added, as on the startup fallback.
                                        Intent sharingServiceIntent = new Intent(this, MainActivity.class);
                                        sharingServiceIntent.putExtra("startConversation", "New Transaction Send Message");
                                        sharingServiceIntent.putExtra("message", cleanMessage);
                                        sharingServiceIntent.putExtra("userCustomMessage", cleanCustomMessage);
                                        sharingServiceIntent.putExtra("appId", appId);
                                        sharingServiceIntent.putExtra("receiverBbmId", receiverRegId);
                                        sharingServiceIntent.putExtra("context", context);
                                        sharingServiceIntent.putExtra("token", token);
                                        sharingServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(sharingServiceIntent);
                                        finish();
                                    }

                                    break;
                                }

                                case "shareToFeed": {

                                    String message = data.getQueryParameter("message");
                                    String appId = data.getQueryParameter("appId");

                                    Intent shareIntent = new Intent(this, ShareToFeedActivity.class);
                                    shareIntent.putExtra("message", message);
                                    shareIntent.putExtra("appId", appId);
                                    // Started for a result so that this activity stays behind the
                                    // feed screen. onActivityResult finishes it whatever the
                                    // result code.
                                    this.startActivityForResult(shareIntent, SHARE_TO_FEED_REQUEST_CODE);

                                    break;
                                }

                                default: {
                                    // Unknown partner commands fall back to opening the app
                                    // normally.
                                    needsStartup = true;
                                    BbmLog.logLifecycle("TPA: no other scheme is supported", OpenInBbmActivity.class);

                                    break;
                                }
                            }
                        }

                    } else {
                        BbmLog.logLifecycle("TPA: no other scheme is supported", OpenInBbmActivity.class);
                        needsStartup = true;
                    }
                } else if (data.getPort() != -1) {
                    BbmLog.logDebugMessage("Port exists. Finishing activity.");
                    finish();
                } else {
                    // A PIN link is either an HTTP link to one of the two PIN host names, or a
                    // link whose scheme is PIN or one of the two custom schemes.
                    boolean isPinLink = isHttp
                            ? "WWW.PIN.BBM.COM".equals(host) || "PIN.BBM.COM".equals(host)
                            : "PIN".equals(scheme) || "BBM".equals(scheme) || "BBMI".equals(scheme);

                    if (isPinLink && segments.size() == 2
                            && "SUPPORT".equals(segments.get(0).toUpperCase(Locale.US))
                            && "REPORT".equals(segments.get(1).toUpperCase(Locale.US))) {
                        Intent reportIntent = new Intent(this, ReportProblemActivity.class);
                        String incidentId = data.getQueryParameter("wc");
                        if (!TextUtils.isEmpty(incidentId)) {
                            reportIntent.putExtra("incidentId", incidentId);
                        }
                        startActivity(reportIntent);
                        finish();
                    } else if (!Alaska.getContactCache().isComplete()) {
                        needsStartup = true;
                    } else {
                        // The PIN is the first segment, upper-cased. Non-PIN links get null, skip
                        // the PIN and channel checks, and go on to the store and group checks.
                        String pin = (isPinLink && segments.size() != 0)
                                ? segments.get(0).toUpperCase(Locale.US) : null;

                        if (pin != null && InviteManager.isHexPin(pin)) {
                            String invite = data.getQueryParameter("invite");
                            // With a valid invite token, the invite is reported to the message
                            // model and the reply is awaited. A fallback runnable is posted one
                            // second ahead, and the listener receives both the handler and that
                            // runnable.
                            if (InviteManager.isTokenString(invite)) {
                                Handler handler = new Handler();
                                RefreshRunnable fallback = new RefreshRunnable(this, pin);
                                handler.postDelayed(fallback, 1000L);
                                // Unique cookie to match the reply to this request
                                String requestId = pin + UUID.randomUUID().toString();
                                // The listener is registered before the request is passed on, so
                                // that even a quick reply carrying the cookie, for example ABC123
                                // followed by a random UUID, finds it attached.
                                pendingInviteRequest = new InviteResponseListener(this, requestId, handler, fallback);
                                Alaska.getMessageModel().repository.connection.addListener(pendingInviteRequest);
                                InviteReceivedCommand request = NoOpRequest.inviteReceived(false, invite,
                                        InviteReceivedType.Email).withCookie(requestId);
                                ((DataStore) Alaska.getMessageModel()).evict(request);
                            } else {
                                // A missing "ebbmphrase" becomes empty, which gives a plain
                                // invite.
                                startLinkedAction(pin, StringUtil.nullToEmpty(data.getQueryParameter("ebbmphrase")));
                            }
                        } else if (pin != null && InviteManager.isChannelPin(pin)) {
                            // joinChannel receives a FinishOnFailureCallback bound to this
                            // activity. The activity stays open while the join runs.
                            InviteManager.joinChannel(this, pin, new FinishOnFailureCallback(this));
                        } else {
                            // Store links
                            String storeSection = null;
                            String storeItemId = null;
                            boolean isStoreLink;
                            if (isHttp) {
                                isStoreLink = "SHOP.BBM.COM".equals(host);
                                if (isStoreLink) {
                                    if (segments.size() > 0) {
                                        storeSection = segments.get(0);
                                    }
                                    if (segments.size() > 1) {
                                        storeItemId = segments.get(1);
                                    }
                                }
                            } else {
                                isStoreLink = ("BBM".equals(scheme) || "BBMI".equals(scheme))
                                        && segments.size() != 0
                                        && "SHOP".equalsIgnoreCase(segments.get(0));
                                if (isStoreLink) {
                                    if (segments.size() > 1) {
                                        storeSection = segments.get(1);
                                    }
                                    if (segments.size() > 2) {
                                        storeItemId = segments.get(2);
                                    }
                                }
                            }

                            if (isStoreLink) {
                                Intent storeIntent;
                                // Stickers: internal links open the pack details when an id is
                                // given, and the sticker store otherwise. Outside links open the
                                // store home with pack_id set to the id, or to an empty string.
                                if ("stickers".equalsIgnoreCase(storeSection)) {
                                    if (internalStoreLinking) {
                                        if (!TextUtils.isEmpty(storeItemId)) {
                                            storeIntent = new Intent(this, StickerDetailsActivity.class);
                                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            storeIntent.putExtra("pack_id", storeItemId);
                                            storeIntent.putExtra("view_source", StickerEntryPoint.Link);
                                        } else {
                                            storeIntent = new Intent(this, StickerStoreActivity.class);
                                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                    } else {
                                        storeIntent = new Intent(this, StoreHomeActivity.class);
                                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        if (!TextUtils.isEmpty(storeItemId)) {
                                            storeIntent.putExtra("pack_id", storeItemId);
                                            storeIntent.putExtra("view_source", StickerEntryPoint.Link);
                                        } else {
                                            storeIntent.putExtra("pack_id", "");
                                        }
                                    }
                                } else if ("item".equalsIgnoreCase(storeSection)) {
                                    if (!internalStoreLinking) {
                                        storeIntent = new Intent(this, StoreHomeActivity.class);
                                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        if (!TextUtils.isEmpty(storeItemId)) {
                                            storeIntent.putExtra("app_id", storeItemId);
                                            storeIntent.putExtra("view_source", StoreOrigin.Link);
                                        }
                                    } else if (!TextUtils.isEmpty(storeItemId)) {
                                        storeIntent = new Intent(this, AppDetailsActivity.class);
                                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        storeIntent.putExtra("app_id", storeItemId);
                                        storeIntent.putExtra("view_source", StoreOrigin.Link);
                                    } else {
                                        storeIntent = null;
                                    }
                                } else if (!"list".equalsIgnoreCase(storeSection)) {
                                    storeIntent = new Intent(this, StoreHomeActivity.class);
                                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else if (!internalStoreLinking) {
                                    storeIntent = new Intent(this, StoreHomeActivity.class);
                                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if (!TextUtils.isEmpty(storeItemId)) {
                                        storeIntent.putExtra("collection_id", storeItemId);
                                    }
                                } else if (!TextUtils.isEmpty(storeItemId)) {
                                    storeIntent = new Intent(this, AppStoreActivity.class);
                                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    storeIntent.putExtra("collection_id", storeItemId);
                                } else {
                                    storeIntent = null;
                                }
                                // A null intent means the link named nothing to open. The activity
                                // still finishes.
                                if (storeIntent != null) {
                                    startActivity(storeIntent);
                                }
                                finish();
                            } else if (isPinLink && segments.size() == 2
                                    && "GROUP".equals(segments.get(0).toUpperCase(Locale.US))
                                    && InviteManager.isLongScanCode(segments.get(1))) {
                                // A group scan-code link must be exactly [group, code]. It
                                // attaches a listener to the contact model connection and then
                                // sends "group/" plus the code as a QR invite. The activity stays
                                // open for the reply, and attaching first means an early reply
                                // still reaches the listener.
                                groupConsumer = new GroupInviteListener(this, (byte) 0);
                                BbmLog.logLifecycle("Add consumer", OpenInBbmActivity.class);
                                Alaska.getContactModel().db.connection.addListener(groupConsumer);
                                InviteManager.sendQrInvite("group/" + segments.get(1));
                            } else {
                                needsStartup = true;
                            }
                        }
                    }
                }

                // Fallback for links that nothing above handled: the startup screen while the
                // contact cache is incomplete, and the main screen otherwise.
                if (needsStartup) {
                    getApplication();
                    Intent startIntent;

                    if (!Alaska.getContactCache().isComplete()) {
                        startIntent = new Intent(this, StartupActivity.class);
                    } else {
                        startIntent = new Intent(this, MainActivity.class);
                    }

                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                    finish();
                }
            } else if ("bbm.com.intent.action.ACTION_OPEN_CONVERSATION".equals(action)) {
                // Only an intent without data opens the share screen. With data, the activity just
                // finishes.
                if (intent.getData() == null) {
                    BbmLog.logDebugMessage("handleOpenConversation: opening contact picker");

                    Intent sharingServiceIntent = new Intent(this, ShareActivity.class);
                    startActivity(sharingServiceIntent);
                }

                finish();
            } else {
                BbmLog.logInfoMessage("Action '" + getIntent().getAction()
                        + "' not recognized");
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        // Stops the partner registration check on leaving the foreground, but only while the task
        // is still active. onResume does not restart it.
        if (this.registrationTask != null && this.registrationTask.active) {
            this.registrationTask.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both known request codes finish the activity whatever the result. Unknown codes leave it
        // open.
        boolean needFinish = false;

        switch (requestCode) {
            case SHARE_TO_FEED_REQUEST_CODE: {
                needFinish = true;
                break;
            }
            case SELECT_CONTACT_REQUEST_CODE: {

                needFinish = true;
                if (resultCode == Activity.RESULT_OK) {

                    // The pass-through bundle comes back from the contact picker holding the
                    // message and optional fields that onCreate put there.
                    Bundle passthroughBundle = data.getBundleExtra("com.IXTENO.selectcontact.bundle.passthrough");
                    String message = passthroughBundle.getString("message");
                    String customMessage = passthroughBundle.getString("userCustomMessage");
                    String appId = passthroughBundle.getString("appId");
                    ArrayList<String> selectedContactsUris = data.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
                    ArrayList<String> selectedContactsPins = data.getStringArrayListExtra("com.IXTENO.selectedcontactspins");

                    // Counts selected contacts across both lists, either of which may be null.
                    // Example: one URI and no PINs gives a count of 1.
                    int count = 0;
                    if (selectedContactsUris != null) {
                        count += selectedContactsUris.size();
                    }

                    if (selectedContactsPins != null) {
                        count += selectedContactsPins.size();
                    }
                    // A share starts only when the bundle is non-empty and at least one contact
                    // was chosen. Otherwise nothing is sent, and the activity still finishes.
                    if (passthroughBundle != null && !passthroughBundle.isEmpty() && count > 0) {

                        Intent sharingServiceIntent = new Intent(this, MainActivity.class);
                        sharingServiceIntent.putExtra("startConversation", "New Share Message");
                        sharingServiceIntent.putExtra("message", message);
                        if (!TextUtils.isEmpty(customMessage)) {
                            sharingServiceIntent.putExtra("userCustomMessage", customMessage);
                        }
                        if (!TextUtils.isEmpty(appId)) {
                            sharingServiceIntent.putExtra("appId", appId);
                        }
                        // Only the first selection is used, and a contact URI is preferred over a
                        // PIN.
                        if (selectedContactsUris != null && !selectedContactsUris.isEmpty()) {
                            sharingServiceIntent.putExtra("userUri", selectedContactsUris.get(0));
                        } else if (selectedContactsPins != null && !selectedContactsPins.isEmpty()) {
                            sharingServiceIntent.putExtra("userPin", selectedContactsPins.get(0));
                        }
                        sharingServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sharingServiceIntent);
                    }
                }
                break;
            }
            default:
                break;
        }

        if (needFinish) {
            finish();
        }
    }


    /**
     * encryptedAuth is the ebbmphrase parameter, or an empty string when it is missing, or null
     * when called through startInvite. The callback is bound to this activity.
     */
    private void startLinkedAction(String pin, String encryptedAuth) {
        InviteManager.inviteWithCallback(this, pin, encryptedAuth, new FinishOnActionCallback(this));
    }

    /**
     * Touches outside the dialog do not cancel it. The back key cancels it and runs
     * FinishOnCancelListener, which is the activity's only exit while the partner command is
     * skipped.
     */
    private void showConnectionDialog(Context context, boolean isNetworkDown) {
        AlertDialog.Builder builder = PartnerAppUtils.createNetworkErrorDialog(context, isNetworkDown);
        builder.setOnCancelListener(new FinishOnCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the same invalid-request text under the not-registered title, whichever branch calls
     * it. Dismissing the dialog runs FinishOnDismissListener.
     */
    final void showInvalidRequestDialog() {
        String invalidRequestDialogText = this.getString(R.string.partner_app_invalid_request_dialog);
        String titleRequestDialogText = this.getString(R.string.partner_app_not_registered_dialog_title);
        FinishOnDismissListener dismissListener = new FinishOnDismissListener(this);
        PartnerAppUtils.showCancelableDialog(OpenInBbmActivity.this, invalidRequestDialogText,
                titleRequestDialogText, dismissListener);
    }
}

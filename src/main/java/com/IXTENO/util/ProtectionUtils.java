package com.IXTENO.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.model.InvitationState;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.ProtectedState;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.nativeservice.ShuntMessage;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of protected (key-exchange encrypted) chats and groups: the protection flags of users,
 * groups and group invitations, the state of a user key exchange, the passphrase rules, and the
 * texts and icons of the protection policy states.
 */
public final class ProtectionUtils {

    /** Drops every character that is not a letter or a digit. */
    public static final InputFilter ALPHA_NUMERIC_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                if (Character.isLetterOrDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // null keeps the source unchanged.
            return (kept.length() == end - start) ? null : kept;
        }
    };

    /** Generated passphrases use upper case letters and digits, as the passphrase field shows them. */
    private static final String PASSPHRASE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int PASSPHRASE_LENGTH = 8;
    private static final SecureRandom random = new SecureRandom();

    private ProtectionUtils() {
    }

    public static boolean isProtectionAllowed(ContactProfile user) {
        return user.hasFlag(ServiceFlag.ProtectionAllowed);
    }

    public static boolean isProtectionSupported(ContactProfile user) {
        return user.hasFlag(ServiceFlag.ProtectionSupported);
    }

    public static boolean isProtectionPreferred(ContactProfile user) {
        return user.hasFlag(ServiceFlag.ProtectionPreferred);
    }

    public static boolean isProtectionEnabled(ContactProfile user) {
        return user.hasFlag(ServiceFlag.ProtectionEnabled);
    }

    public static boolean isAutoPassphrase(ContactProfile user) {
        return user.hasFlag(ServiceFlag.AutoPassphrase);
    }

    /** The user's device can protect chats, but the user may not. */
    public static boolean isSupportedButNotAllowed(ContactProfile user) {
        return isProtectionSupported(user) && !isProtectionAllowed(user);
    }

    /** A protected group. */
    public static boolean isProtectionAllowed(GroupSettings group) {
        return group.isProtected;
    }

    /** An invitation to a protected group, which asks for the group's passphrase. */
    public static boolean isProtectionAllowed(GroupInvitation invitation) {
        return invitation.groupIsProtected;
    }

    /** A policy state other than NULL is a change the user has to be told about. */
    public static boolean isInProgress(ProtectedState state) {
        return state != ProtectedState.NULL;
    }

    /** An exchange that is started, waiting for a passphrase or being confirmed. */
    public static boolean isInProgress(UserKeyExchange exchange) {
        return exchange.state == InvitationState.Initiated || exchange.state == InvitationState.Authenticate
                || exchange.state == InvitationState.Progressing;
    }

    /** The exchange waits for this user to enter the passphrase. */
    public static boolean isAwaitingUser(UserKeyExchange exchange) {
        return exchange.state == InvitationState.Authenticate;
    }

    public static boolean isFailed(UserKeyExchange exchange) {
        switch (exchange.state) {
            case FailedCancelled:
            case FailedTimedOut:
            case FailedAuthError:
            case FailedCancelledLocal:
            case FailedCancelledRemote:
                return true;
            default:
                return false;
        }
    }

    public static UserKeyExchange getKeyExchange(String id) {
        return Alaska.getMessageModel().getUserKeyExchange(id);
    }

    /** Starts a key exchange with the user, who has to enter the same passphrase. */
    public static void sendKeyExchange(String userUri, String passphrase) {
        send("userKeyExchangeStart", "userUri", userUri, passphrase);
    }

    /** Answers the exchange with the given id2 with the passphrase the user entered. */
    public static void sendAcceptKeyExchange(String id2, String passphrase) {
        send("userKeyExchangeAccept", "id2", id2, passphrase);
    }

    private static void send(String type, String key, String value, String passphrase) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(key, value);
            payload.put("password", passphrase);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Alaska.getMessageModel().repository.connection.send(new ShuntMessage(type, payload));
    }

    /** Asks the chat notifications to show again, now under the changed protection policy. */
    public static void notifyProtectionChanged() {
        // Null while the application is still creating its models.
        if (Alaska.getNotificationManager() != null) {
            Alaska.getNotificationManager().refresh();
        }
    }

    /** A passphrase is one or more letters and digits. */
    public static boolean isAlphanumeric(String passphrase) {
        if (passphrase == null || passphrase.isEmpty()) {
            return false;
        }
        for (int i = 0; i < passphrase.length(); i++) {
            if (!Character.isLetterOrDigit(passphrase.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String generatePassphrase(Context context) {
        StringBuilder passphrase = new StringBuilder(PASSPHRASE_LENGTH);
        for (int i = 0; i < PASSPHRASE_LENGTH; i++) {
            passphrase.append(PASSPHRASE_CHARACTERS.charAt(random.nextInt(PASSPHRASE_CHARACTERS.length())));
        }
        return passphrase.toString();
    }

    /** The passphrase's UTF-8 bytes in URL-safe Base64, without padding or line breaks. */
    public static String encodeBase64Url(String passphrase) {
        return Base64.encodeToString(passphrase.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Marks a protected chat or group name with the protected icon before the text. */
    public static void applyProtectedHeader(Context context, TextView nameView) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_protected, 0, 0, 0);
    }

    /** The busy icon followed by the protected icon, white for selected rows. */
    public static Drawable getCombinedStatusIcon(boolean white, Context context) {
        Drawable busy = context.getResources().getDrawable(R.drawable.ic_busy_tiny);
        Drawable lock = context.getResources().getDrawable(white ? R.drawable.ic_protected_white : R.drawable.ic_protected);
        LayerDrawable combined = new LayerDrawable(new Drawable[] { busy, lock });
        combined.setLayerInset(0, 0, 0, lock.getIntrinsicWidth(), 0);
        combined.setLayerInset(1, busy.getIntrinsicWidth(), 0, 0, 0);
        return combined;
    }

    /**
     * The protected icon beside the protected-group switch, with its bounds set to its own size:
     * full strength while the switch is on, faded while it is off.
     */
    public static Drawable getPassphraseIcon(Context context, boolean active) {
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_protected).mutate();
        icon.setAlpha(active ? 255 : 96);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return icon;
    }

    public static String getModeTitle(Context context, ProtectedState state) {
        switch (state) {
            case PROTECTED_ENABLED:
                return context.getString(R.string.protected_mode_enabled_title);
            case PROTECTED_DISABLED:
                return context.getString(R.string.protected_mode_disabled_title);
            case PROTECTED_PLUS_ENABLED:
                return context.getString(R.string.protected_preferred_mode_enabled_title);
            case PROTECTED_PLUS_DISABLED:
                return context.getString(R.string.protected_preferred_mode_disabled_title);
            default:
                return "";
        }
    }

    public static String getModeMessage(Context context, ProtectedState state) {
        switch (state) {
            case PROTECTED_ENABLED:
                return context.getString(R.string.protected_mode_enabled_message);
            case PROTECTED_DISABLED:
                return context.getString(R.string.protected_mode_disabled_message);
            case PROTECTED_PLUS_ENABLED:
                return context.getString(R.string.protected_preferred_mode_enabled_message);
            case PROTECTED_PLUS_DISABLED:
                return context.getString(R.string.protected_preferred_mode_disabled_message);
            default:
                return "";
        }
    }

    /** The header of the state; the preferred modes have none and use their title. */
    public static String getUpdateSubtitle(Context context, ProtectedState state) {
        switch (state) {
            case PROTECTED_ENABLED:
                return context.getString(R.string.protected_mode_enabled_header);
            case PROTECTED_DISABLED:
                return context.getString(R.string.protected_mode_disabled_header);
            default:
                return getModeTitle(context, state);
        }
    }

    /** The protected icon of a policy update; the icon of an unknown state is empty. */
    public static Value<ImageResult> getModeIcon(Context context, ProtectedState state) {
        Drawable icon = isInProgress(state) ? context.getResources().getDrawable(R.drawable.ic_protected) : null;
        return new ObservableValue<ImageResult>(new ImageResult(icon));
    }

    /** The status line of the key exchange that a message refers to. */
    public static String getKeyExchangeStatusText(MessageInfo message, Context context) {
        UserKeyExchange exchange = getKeyExchange(message.userKeyExchangeId);
        String contactName = MessageTextFormatter.displayName(Alaska.getMessageModel().getUser(exchange.userUri));
        if (exchange.isAutoPassphrase) {
            if (exchange.state == InvitationState.Success) {
                return context.getString(R.string.autopassphrase_completed);
            }
            return context.getString(isFailed(exchange) ? R.string.autopassphrase_failed : R.string.autopassphrase_initiated);
        }
        switch (exchange.state) {
            case Initiated:
                return context.getString(R.string.passphrase_initiated, exchange.password, contactName);
            case Authenticate:
                return context.getString(R.string.join_chat);
            case Progressing:
                return context.getString(R.string.wait_passphrase_confirmation);
            case FailedAuthError:
                return exchange.isInbound ? context.getString(R.string.entered_passphrase_incorrect)
                        : context.getString(R.string.passphrase_incorrect, contactName);
            case FailedCancelledRemote:
                return context.getString(R.string.key_exchange_canceled_by_contact, contactName);
            case FailedCancelledLocal:
                return context.getString(R.string.key_exchange_canceled_by_user);
            case FailedCancelled:
            case FailedTimedOut:
                return context.getString(R.string.key_exchange_canceled);
            case Success:
                return context.getString(R.string.key_exchange_accepted);
            default:
                return "";
        }
    }
}

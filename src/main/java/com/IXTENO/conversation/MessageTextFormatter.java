/*
 * Turns chat model records into display text: message bodies and notification lines for each
 * message type, contact display names, presence lines and local times. It also finds contacts by
 * pin, registration id or URI. Message formatting reads linked records (conversations, users,
 * picture and file transfers, call events, text contexts) from the BbmdsModel passed in, while the
 * contact and category helpers reach the shared model through Alaska. Names are HTML-escaped
 * before being placed into resource strings that Html.fromHtml parses. The asynchronous lookups
 * hand Guava SettableFutures to helper tasks and listeners and return those futures at once.
 */
package com.IXTENO.conversation;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.group.Contact;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.CallEntry;
import com.IXTENO.model.CallType;
import com.IXTENO.model.CallEventType;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageView;
import com.IXTENO.model.FileTransfer;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.model.ContentType;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RegistrationIdFilter;
import com.IXTENO.model.RequestListMatchingCommand;
import com.IXTENO.ui.messages.EphemeralPictureHolder;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own; each call reads what it needs
 * from its arguments or from the shared model.
 */
public final class MessageTextFormatter {
    /**
     * Picks the body text from the recall status. Pending and recalled messages show fixed labels,
     * failed and unlisted states show the raw message, and an unrecalled ephemeral message shows a
     * hint instead of its content.
     */
    public static String statusText(Context context, BbmdsModel user, MessageInfo msg) {
        String aux;
        switch (msg.recallStatus) {
        case Pending:
            aux = context.getString(R.string.conversation_message_recall_pending);
            break;

        case Recalled:
            aux = context.getString(R.string.conversation_message_recalled);
            break;

        case Failed:
            aux = msg.message;
            break;

        case Unspecified:
            // The content of an ephemeral message is never returned here. A sent message gets the
            // sent hint; a received one gets the viewed or received hint.
            if (isEphemeral(msg)) {
                if (!msg.incoming) {
                    aux = context.getString(R.string.ephemeral_hint_sent);
                } else if (user.getEphemeralMetaData(msg.ephemeralSettings.optString("ephemeralMetaDataId")).viewed) {
                    aux = context.getString(R.string.ephemeral_hint_viewed);
                } else {
                    aux = context.getString(R.string.ephemeral_hint_received);
                }
            } else {
                aux = msg.message;
            }
            break;

        default:
            aux = msg.message;
            break;
        }

        return aux;
    }

    /**
     * A settings JSON object with any key at all marks the message as ephemeral; an object with no
     * keys means a normal message.
     */
    public static boolean isEphemeral(MessageInfo msg) {
        return msg.ephemeralSettings.length() > 0;
    }

    /**
     * Convenience form that lets formatMessageText look up the conversation, the sender and the
     * owner profile itself.
     */
    public static Spanned messageText(Context context, BbmdsModel repository, MessageInfo msg) {
        return formatMessageText(context, repository, msg, null, null, null);
    }

    /**
     * Each null context argument is loaded from the repository, so callers that format many
     * messages of one conversation can pass in the records they already hold. Returns null for
     * ConfIncomingInviteReq, the only case that leaves aux unset.
     */
    public static Spanned formatMessageText(Context context, BbmdsModel repository, MessageInfo msg, Conversation conv, ContactProfile contact, ContactProfile userProfile) {
        if (conv == null) {
            conv = repository.getConversation(conversationUri(msg.conversationId));
        }

        if (contact == null) {
            contact = repository.getUser(msg.senderUri);
        }

        // This lookup must come after the conversation is resolved, because the owner profile is
        // found through conv.ownerUri.
        if (userProfile == null) {
            userProfile = repository.getUser(conv.ownerUri);
        }

        List<String> conferenceUsers = conv.participants;
        Spanned aux = null;

        // Names are HTML-escaped because they are placed into strings that Html.fromHtml parses;
        // without escaping, a name such as a<b would be read as markup.
        String contactName = TextUtils.htmlEncode(displayName(contact));
        String userProfileName = TextUtils.htmlEncode(displayName(userProfile));

        switch (msg.messageType) {

        case ConfWeJoined: {
            // The participant count picks the wording: 0 gives the plain joined text, 1 gives the
            // is-already text, and 2 or more give the are-already text.
            int numUsers = conferenceUsers.size();
            if (numUsers == 0) {
                aux = Html.fromHtml(context.getString(R.string.conversation_you_joined_the_chat));
            } else {
                // Comma separated display names of the participants already in the chat
                String names;
                if (conferenceUsers == null) {
                    names = "";
                } else {
                    StringBuilder naming = new StringBuilder();
                    for (int i = 0; i < conferenceUsers.size(); i++) {
                        String currentName = displayName(repository.getUser(conferenceUsers.get(i)));
                        // A separator goes only before a non-empty name after the first one. For
                        // example, the names Ann, empty and Bo join as "Ann, Bo".
                        if (i > 0 && !TextUtils.isEmpty(currentName)) {
                            naming.append(", ");
                        }
                        naming.append(currentName);
                    }
                    names = naming.toString();
                }
                String usersAlreadyInChat = TextUtils.htmlEncode(names);
                if (numUsers == 1) {
                    aux = Html.fromHtml(context.getString(R.string.conversation_is_already_in_the_chat, usersAlreadyInChat));
                } else {
                    aux = Html.fromHtml(context.getString(R.string.conversation_are_already_in_the_chat, usersAlreadyInChat));
                }
            }
        }
        break;

        case ConfUserJoined:
            aux = Html.fromHtml(context.getString(R.string.conversation_joined_the_chat, contactName));
            break;

        case ConfUserLeft:
            aux = Html.fromHtml(context.getString(R.string.conversation_left_the_chat, contactName));
            break;

        case ConfInvited:
            // If the conversation owner is the current user, the text reads as the user's own
            // invitation and names only the sender. Otherwise it names both the owner and the
            // sender.
            aux = userProfile.uri.equals(repository.getCurrentUserUri()) ? Html.fromHtml(context.getString(R.string.conversation_you_invited, contactName)) : Html.fromHtml(context.getString(R.string.conversation_invited, userProfileName, contactName));
            break;

        case ConfOutgoingInviteReq:
            aux = Html.fromHtml(context.getString(R.string.conversation_outgoing_invite_req, contactName, userProfileName));
            break;

        case ConfIncomingInviteReq:
            // No text is built for this type, so aux stays null and the method returns null.
            break;

        case ConfOutgoingInviteReqDenied:
            aux = Html.fromHtml(context.getString(R.string.conversation_outgoing_invite_req_denied, userProfileName, contactName));
            break;

        case Ping:
            aux = new SpannableString(context.getString(R.string.conversation_ping));

            break;

        case HighQualityPictureReq:
        case PictureTransfer:
            // Ephemeral pictures take their transfer id from the settings JSON rather than from
            // msg.pictureTransferId. Their label also depends on the ephemeral metadata record.
            if (isEphemeral(msg)) {
                PictureTransfer pictureTransfer = repository.getPicture(msg.ephemeralSettings.optString("pictureTransferId"));
                MessageView ephemeralMetaData = repository.getEphemeralMetaData(msg.ephemeralSettings.optString("ephemeralMetaDataId"));
                String statusLabel = EphemeralPictureHolder.getStatusText(context, pictureTransfer, ephemeralMetaData);
                aux = new SpannableString(statusLabel);
            } else {
                PictureTransfer pictureTransfer = repository.getPicture(msg.pictureTransferId);
                // Non-ephemeral pictures show the transfer status label that StorageUtils derives
                // from the linked transfer record.
                aux = new SpannableString(StorageUtils.statusLabel(context, pictureTransfer));
            }

            break;

        case FileTransfer:
            FileTransfer fileTransfer = repository.getFileTransfer(msg.fileTransferId);
            // File messages show the status label of their linked transfer record, not the message
            // body.
            aux = new SpannableString(StorageUtils.statusLabel(context, fileTransfer));

            break;

        case Location:
            aux = msg.incoming ? new SpannableString(context.getString(R.string.conversation_location_received)) : new SpannableString(context.getString(R.string.conversation_location_sent));

            break;

        case TextWithContext:
            RecentUpdateContent recentUpdate = repository.getTextMessageContext(msg.textMessageContextId);

            // The type of the linked context record decides the wording. Realtime location and
            // shared channel posts get fixed sent or received labels; any other type shows the raw
            // message.
            if (recentUpdate.type == ContentType.RealtimeLocation) {
                aux = msg.incoming ? new SpannableString(context.getString(R.string.briroto_received)) : new SpannableString(context.getString(R.string.briroto_sent));
            } else if (recentUpdate.type == ContentType.SharedChannelPost) {
                aux = msg.incoming ? new SpannableString(context.getString(R.string.shared_channel_post_received)) : new SpannableString(context.getString(R.string.shared_channel_post_sent));
            } else {
                aux = new SpannableString(msg.message);
            }
            break;

        case Text:
            // Plain text goes through statusText, so recall states and ephemeral hints apply here
            // as well.
            aux = new SpannableString(statusText(context, repository, msg));
            break;

        case ChannelInvitation:
            aux = msg.incoming ? new SpannableString(context.getString(R.string.channel_invite_received)) : new SpannableString(context.getString(R.string.channel_invite_sent));

            break;

        case ChannelParticipantLeft:
            aux = Html.fromHtml(context.getString(R.string.channel_chat_participant_left, contactName));

            break;

        case Sticker:
            aux = msg.incoming ? Html.fromHtml(context.getString(R.string.filetransfer_status_stickerreceived)) : Html.fromHtml(context.getString(R.string.filetransfer_status_stickersent));

            break;

        case CallEvent:

            CallEntry entry = repository.getCallEvent(msg.callEventId);
            // Text starts empty, so an event type or call type not matched below yields an empty
            // Spanned instead of an exception.
            String text = "";
            CallEventType type = entry.eventType;
            CallType callType = entry.callType;
            ContactProfile originator = repository.getUser(entry.userUri);
            // Ended and disconnected events show entry.duration formatted by
            // ToastUtil.formatDuration. Missed, busy, unavailable and declined events name the
            // other party, looked up from entry.userUri.
            if (type == CallEventType.Ended) {
                long elapsedTimeMillis = entry.duration;
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_ended_voice_chat, ToastUtil.formatDuration(elapsedTimeMillis));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_ended_video_chat, ToastUtil.formatDuration(elapsedTimeMillis));
                }
            } else if (type == CallEventType.Disconnected) {
                long elapsedTimeMillis = entry.duration;
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_disconnected_voice_chat, ToastUtil.formatDuration(elapsedTimeMillis));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_disconnected_video_chat, ToastUtil.formatDuration(elapsedTimeMillis));
                }
            } else if (type == CallEventType.Missed) {
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_missed_voice_chat, TextUtils.htmlEncode(displayName(originator)));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_missed_video_chat, TextUtils.htmlEncode(displayName(originator)));
                }
            } else if (type == CallEventType.Busy) {
                // Busy and unavailable use one string for both voice and video; a call type that
                // is neither leaves the text empty.
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_contact_busy, TextUtils.htmlEncode(displayName(originator)));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_contact_busy, TextUtils.htmlEncode(displayName(originator)));
                }
            } else if (type == CallEventType.Unavailable) {
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_contact_unavailable, TextUtils.htmlEncode(displayName(originator)));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_contact_unavailable, TextUtils.htmlEncode(displayName(originator)));
                }
            } else if (type == CallEventType.Cancelled) {
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_canceled_voice_chat);
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_canceled_video_chat);
                }
            } else if (type == CallEventType.Declined) {
                if (callType == CallType.Voice) {
                    text = context.getString(R.string.chat_history_declined_voice_chat, TextUtils.htmlEncode(displayName(originator)));
                } else if (callType == CallType.Video) {
                    text = context.getString(R.string.chat_history_declined_video_chat, TextUtils.htmlEncode(displayName(originator)));
                }
            } else if (type == CallEventType.ConnectionError) {
                // A connection error is reported whatever the call type.
                text = context.getString(R.string.chat_history_connection_error);
            }
            // The text is parsed as HTML because the call strings embed escaped names.
            aux = Html.fromHtml(text);

            break;

        case ContactInvite:
            // The name is used unescaped here because the result is a plain SpannableString and is
            // not parsed as HTML.
            String senderName = displayName(contact);
            aux = new SpannableString(context.getString(R.string.phone_contact_reinvite_message, senderName, context.getString(R.string.phone_contact_add)));

            break;

        case KeyExchange: {
            aux = new SpannableString(ProtectionUtils.getKeyExchangeStatusText(msg, context));
            break;
        }

        case SharedAd:
            aux = new SpannableString(msg.message);
            break;

        default:
            aux = new SpannableString(msg.message);
            break;
        }

        return aux;
    }

    /**
     * Builds the short line shown in a notification about msg. Unlike formatMessageText, the
     * participant name comes from the caller, and every case, including the shared default,
     * assigns aux.
     */
    public static Spanned messageNotification(Context context, BbmdsModel dataStore, MessageInfo msg, ContactProfile participantProfile) {
        String participantName = TextUtils.htmlEncode(displayName(participantProfile));
        Spanned aux;
        switch (msg.messageType) {
        case ConfWeJoined:
            aux = Html.fromHtml(context.getString(R.string.conversation_notification_conf_we_joined, participantName));
            break;

        case ConfUserJoined:
            aux = Html.fromHtml(context.getString(R.string.conversation_joined_the_chat, participantName));
            break;

        case ConfUserLeft:
            aux = Html.fromHtml(context.getString(R.string.conversation_left_the_chat, participantName));
            break;

        case ConfInvited:
            aux = Html.fromHtml(context.getString(R.string.conversation_notification_conf_invited, participantName));
            break;

        case ConfOutgoingInviteReq:
            aux = Html.fromHtml(context.getString(R.string.conversation_notification_conf_outgoing_invite_req, participantName));
            break;

        case ConfIncomingInviteReq:
            aux = Html.fromHtml(context.getString(R.string.conversation_notification_conf_incoming_invite_req, participantName));
            break;

        case ConfOutgoingInviteReqDenied:
            aux = Html.fromHtml(context.getString(R.string.conversation_notification_conf_outgoing_invite_req_denied, participantName));
            break;

        case Ping:
            aux = new SpannableString(context.getString(R.string.conversation_ping));
            break;

        case HighQualityPictureReq:
            // Higher-quality picture requests get a label that depends on direction here, while
            // formatMessageText shows the picture transfer status for them.
            aux = msg.incoming ? Html.fromHtml(context.getString(R.string.filetransfer_status_requesthigherquality))
                    : Html.fromHtml(context.getString(R.string.filetransfer_status_requesthigherqualitysent));
            break;

        case PictureTransfer:
            // Direction is checked first and ephemerality second, giving four fixed labels; the
            // picture record itself is not read.
            aux = msg.incoming
                    ? (isEphemeral(msg) ? Html.fromHtml(context.getString(R.string.conversation_notification_ephemeral_picture_received))
                            : Html.fromHtml(context.getString(R.string.conversation_notification_picture_received)))
                    : (isEphemeral(msg) ? Html.fromHtml(context.getString(R.string.conversation_notification_ephemeral_picture_sent))
                            : Html.fromHtml(context.getString(R.string.conversation_notification_picture_sent)));
            break;

        case FileTransfer:
            FileTransfer fileTransfer = dataStore.getFileTransfer(msg.fileTransferId);
            // This generic file label is the default; it is replaced below when the content type
            // is a known kind.
            aux = new SpannableString(context.getString(msg.incoming ? R.string.conversation_notification_file_pending
                    : R.string.conversation_notification_file_sent));

            // Content types are compared ignoring case. audio/amr counts as a voice note,
            // text/x-vcard as a contact card and text/x-vcalendar as a calendar entry; any other
            // type keeps the generic file label.
            if (fileTransfer.contentType.equalsIgnoreCase("audio/amr")) {
                aux = new SpannableString(context.getString(msg.incoming ? R.string.conversation_notification_voice_note_received
                        : R.string.conversation_notification_voice_note_sent));
            } else if (fileTransfer.contentType.equalsIgnoreCase("text/x-vcard")) {
                aux = new SpannableString(context.getString(msg.incoming ? R.string.conversation_notification_contact_card_received
                        : R.string.conversation_notification_contact_card_sent));
            } else if (fileTransfer.contentType.equalsIgnoreCase("text/x-vcalendar")) {
                aux = new SpannableString(context.getString(msg.incoming ? R.string.conversation_notification_calendar_received
                        : R.string.conversation_notification_calendar_sent));
            }

            break;

        case Location:
            aux = msg.incoming ? new SpannableString(context.getString(R.string.conversation_location_received)) : new SpannableString(context.getString(R.string.conversation_location_sent));

            break;

        case TextWithContext:
            RecentUpdateContent recentUpdate = dataStore.getTextMessageContext(msg.textMessageContextId);

            if (recentUpdate.type == ContentType.RealtimeLocation) {
                aux = msg.incoming ? new SpannableString(context.getString(R.string.briroto_received)) : new SpannableString(context.getString(R.string.briroto_sent));
            } else if (recentUpdate.type == ContentType.SharedChannelPost) {
                aux = msg.incoming ? new SpannableString(context.getString(R.string.shared_channel_post_received)) : new SpannableString(context.getString(R.string.shared_channel_post_sent));
            } else {
                aux = new SpannableString(msg.message);
            }

            break;

        case Sticker:
            aux = msg.incoming ? Html.fromHtml(context.getString(R.string.conversation_notification_sticker_received)) : Html.fromHtml(context.getString(R.string.conversation_notification_sticker_sent));
            break;

        case KeyExchange: {
            aux = new SpannableString(ProtectionUtils.getKeyExchangeStatusText(msg, context));
            break;
        }

        case Text:
            // The checks run in order. An unrecalled ephemeral message gets a generic ephemeral
            // line, and an unrecalled empty message gets the default incoming or outgoing line.
            // Anything else, including recalled messages, goes through statusText.
            aux = (OutgoingState.Unspecified.equals(msg.recallStatus) && isEphemeral(msg))
                    ? new SpannedString(msg.incoming ? context.getString(R.string.conversation_notification_ephemeral_default_received)
                            : context.getString(R.string.conversation_notification_ephemeral_default_sent))
                    : (OutgoingState.Unspecified.equals(msg.recallStatus) && msg.message.isEmpty())
                            ? new SpannedString(msg.incoming ? context.getString(R.string.conversation_notification_default_incomming)
                                    : context.getString(R.string.conversation_notification_default_outgoing))
                            : new SpannableString(statusText(context, dataStore, msg));
            break;

        case ChannelInvitation:
            aux = msg.incoming ? new SpannableString(context.getString(R.string.channel_invite_received)) : new SpannableString(context.getString(R.string.channel_invite_sent));
            break;

        case SharedAd:
        // SharedAd shares this branch: an empty body falls back to the default incoming or
        // outgoing line, otherwise the raw message is shown.
        default:
            aux = new SpannedString(msg.message.isEmpty() ? msg.incoming ? context.getString(R.string.conversation_notification_default_incomming)
                    : context.getString(R.string.conversation_notification_default_outgoing) : msg.message);
            break;
        }

        return aux;
    }

    /**
     * True only for a non-empty URI that is not the current user and whose contact-details lookup
     * answers NO; MAYBE or YES both give false.
     */
    public static boolean isInvitable(String userUri) {
        BbmdsModel dataStore = Alaska.getMessageModel();
        return !TextUtils.isEmpty(userUri) && !dataStore.getCurrentUserUri().equals(userUri) && dataStore.getContactDetails(userUri) == TriState.NO;
    }

    public static String statusLineFromRecord(Context context, ServiceComponents component) {
        // The now-playing text replaces the personal message only when the feature is enabled and
        // that text is non-empty.
        ContactProfile contact = component.store.getCurrentUser();
        String statusMessage = contact.personalMessage;
        if (component.store.isNowPlayingMessageEnabled() && !contact.nowPlayingMessage.isEmpty()) {
            statusMessage = contact.nowPlayingMessage;
        }
        return formatStatus(context, statusMessage, contact.currentStatus);
    }

    public static String statusLineFromContact(Context context, ContactProfile contact) {
        return formatStatus(context, contact.personalMessage, contact.currentStatus);
    }

    /**
     * Busy and Available show the status message, or a localized default when it is empty. Any
     * other availability code is shown as it is, joined to the message through the mood format
     * when a message exists. For example, Away with "lunch" fills the mood format with both, and
     * Away with no message gives just "Away".
     */
    public static String formatStatus(Context context, String status, String availabilityCode) {
        String aux;

        boolean statusMessageDefined = !status.isEmpty();
        if (availabilityCode.equals("Busy")) {
            aux = (statusMessageDefined) ? status : context.getString(R.string.main_status_busy);
        } else {
            if (availabilityCode.equals("Available")) {
                aux = (statusMessageDefined) ? status : context.getString(R.string.main_status_available);
            } else {
                aux = (statusMessageDefined) ? String.format(context.getString(R.string.main_mood_status_format), availabilityCode, status) : availabilityCode;
            }
        }

        return aux;
    }

    /**
     * Returns the first pin, or an empty string for a null or empty pin list, so callers can test
     * the result with isEmpty.
     */
    public static String firstEntry(ContactProfile contact) {
        List<String> pins = contact.pins;
        return (pins != null && pins.size() > 0) ? pins.get(0) : "";
    }

    /**
     * A non-zero regId selects the id search. Otherwise the first pin is matched by name.
     * Returns null for a null profile or when nothing matches.
     */
    public static ContactRecord findContact(ContactProfile profile) {
        if (profile == null) {
            return null;
        }
        if (profile.regId != 0) {
            return findContactById(profile.regId);
        } else {
            return findContactByName(firstEntry(profile));
        }

    }

    /**
     * Scans the shared records from Alaska.getIcebergItems and returns the first whose first pin
     * equals name, ignoring case. A null or empty name returns null without scanning.
     */
    public static ContactRecord findContactByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            List<ContactRecord> records = Alaska.getIcebergItems().getValue();
            for (ContactRecord c : records) {
                if (c.hasPins() && name.equalsIgnoreCase(c.pins.get(0))) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first record whose timestamp field equals id; zero counts as no id and returns
     * null at once.
     */
    public static ContactRecord findContactById(long id) {
        if (id != 0) {
            List<ContactRecord> records = Alaska.getIcebergItems().getValue();
            for (ContactRecord c : records) {
                if (id == c.timestamp) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Fallback order is nickname, displayName, vanityPin, first pin upper-cased, then emailAddress.
     * For example, empty names, null vanityPin and pins ["ab12"] give "AB12". nickname and
     * displayName must be non-null, but vanityPin may be null.
     */
    public static String displayName(ContactProfile contact) {
        String aux = contact.nickname;
        if (aux.isEmpty()) {
            aux = contact.displayName;
        }
        if (aux.isEmpty()) {
            aux = contact.vanityPin;
            if (aux == null || aux.isEmpty()) {
                aux = firstEntry(contact);
                if (!aux.isEmpty()) {
                    aux = aux.toUpperCase(Locale.US);
                } else {
                    aux = contact.emailAddress;
                }
            }
        }
        return aux;
    }

    /**
     * Uses the stored profile's fallback chain when a profile is present, and the Contact's own
     * displayName only when it is absent.
     */
    public static String displayName(com.google.common.base.Optional<ContactProfile> contact, Contact user) {
        return contact.isPresent() ? displayName(contact.get()) : user.displayName;
    }

    /**
     * Only the default category gets the localized label; it is matched by the global
     * defaultCategory id and the exact name Contacts. Other categories keep their stored name. A
     * missing global reads as 0, so in that case only an entry with id 0 named Contacts is
     * relabelled.
     */
    public static String displayName(NamedEntry item) {
        BbmdsModel dataStore = Alaska.getMessageModel();
        long defaultCategoryId = dataStore.getGlobal("defaultCategory").json.optLong("value", 0);
        String aux;
        if (item.id == defaultCategoryId && "Contacts".equals(item.name)) {
            aux = Alaska.getInstance().getResources().getString(R.string.outer_circle_category_bbm_contacts);
        } else {
            aux = item.name;
        }
        return aux;
    }

    public static String localTimeLabel(ContactProfile contact) {
        String aux = "";
        // TimeZone.getTimeZone falls back to GMT for an unknown id, so a bad timezone value still
        // produces a label.
        TimeZone tz = java.util.TimeZone.getTimeZone(contact.timezone);
        Calendar calendar = new GregorianCalendar(tz);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = hour + 0;

        String minute = "";
        // Minutes are padded to two digits but the hour is not, so 9 hours and 5 minutes gives
        // 9:05.
        int numMinute = calendar.get(Calendar.MINUTE);
        if (numMinute < 10) {
            minute = "0" + calendar.get(Calendar.MINUTE);
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        }

        // The short zone name follows daylight time as it stands at the current moment in that
        // zone.
        String currentTimeZone = calendar.getTimeZone().getDisplayName(tz.inDaylightTime(calendar.getTime()), TimeZone.SHORT);

        // A non-empty location is wrapped in asterisks and placed directly before the time, for
        // example *Paris*9:05 followed by a space and the zone name.
        aux = contact.location.isEmpty() ? day + ":" + minute + " " + currentTimeZone : "*" + contact.location + "*" + day + ":" + minute + " " + currentTimeZone;

        return aux;
    }

    /**
     * Builds eight characters, each drawn from 'a' to 'z', because nextInt(26) gives 0 to 25 and
     * adding 97 maps that range onto the lowercase ASCII letters. A new Random is created on each
     * call.
     */
    public static String randomLetters() {
        StringBuffer tempSeed = new StringBuffer();
        Random r1 = new Random();
        int tempint = 0;
        char tempchar;
        for (int i = 0; i < 8; i++) {
            tempint = r1.nextInt(26) + 97;
            tempchar = (char) tempint;
            tempSeed.append(tempchar);
        }
        return tempSeed.toString();
    }

    public static String conversationUri(String convId) {
        return "bbmpim://conversation/" + convId;
    }

    /**
     * Returns the mapped user only when the pin-to-user record has trust YES; otherwise returns
     * null.
     */
    public static ContactProfile findContactByUri(String userUri, BbmdsModel model) {
        PinnedUser pin = model.getPinToUser(userUri);

        return pin.trust == TriState.YES ? model.getUser(pin.userUri) : null;
    }

    /**
     * The result is absent unless the pin maps to a user with trust YES and that user's profile
     * state is also YES.
     */
    public static com.google.common.base.Optional<ContactProfile> fetchContactForUser(Contact user) {
        BbmdsModel dataStore = Alaska.getMessageModel();
        PinnedUser pinToUser = dataStore.getPinToUser(user.pin);
        if (pinToUser.trust == TriState.YES) {
            ContactProfile contact = dataStore.getUser(pinToUser.userUri);
            if (contact.state == TriState.YES) {
                return com.google.common.base.Optional.fromNullable(contact);
            }
        }
        return com.google.common.base.Optional.absent();
    }

    /**
     * Queries users by registration id and wraps the outcome. The profiles made here carry MAYBE
     * or NO in state, so callers read state rather than presence to tell them from a found user.
     */
    public static com.google.common.base.Optional<ContactProfile> loadContact(long regId) {
        BbmdsModel model = Alaska.getMessageModel();
        RegistrationIdFilter filter = new RegistrationIdFilter();
        filter.regId = com.google.common.base.Optional.of(Long.valueOf(regId));
        LoadableList contacts = ((DataStore) model).findUsers(filter);
        ContactProfile contact = new ContactProfile();

        if (contacts.isLoaded()) {
            contact.state = TriState.MAYBE;
        } else if (((List) contacts.getValue()).isEmpty()) {
            contact.state = TriState.NO;
        } else {
            contact = (ContactProfile) ((List) contacts.getValue()).get(0);
        }
        return com.google.common.base.Optional.fromNullable(contact);
    }

    /**
     * Returns the future at once; ContactMatchLookup is given the future together with the user
     * URI and started.
     */
    public static com.google.common.util.concurrent.ListenableFuture<Conversation> fetchUserInfo(final String userUri) {
        com.google.common.util.concurrent.SettableFuture<Conversation> future = com.google.common.util.concurrent.SettableFuture.create();
        new ContactMatchLookup(userUri, future).start();
        return future;
    }

    /**
     * Chains two stages: lookupUserAsync produces a string future, and when it completes,
     * ConversationOpener receives that future, the URI and the outer future returned here.
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> lookupContactName(final String userUri) {
        final com.google.common.util.concurrent.SettableFuture<String> future = com.google.common.util.concurrent.SettableFuture.create();
        final com.google.common.util.concurrent.ListenableFuture<String> fetch = lookupUserAsync(userUri);
        // directExecutor runs the listener on the thread that completes fetch, or right away if
        // fetch is already done.
        fetch.addListener(new ConversationOpener(fetch, userUri, future), com.google.common.util.concurrent.MoreExecutors.directExecutor());

        return future;
    }

    /**
     * Three futures form a chain. The conversation future from fetchUserInfo is read by
     * FutureResultHandler, which is also given the untyped fetch future. When fetch completes,
     * TimedConversationOpener gets the URI, timeoutMillis and the future returned here.
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> fetchStatusText(final String targetUserUri, final long timeoutMillis) {
        final com.google.common.util.concurrent.SettableFuture<String> future = com.google.common.util.concurrent.SettableFuture.create();
        final com.google.common.util.concurrent.SettableFuture fetch = com.google.common.util.concurrent.SettableFuture.create();
        final com.google.common.util.concurrent.ListenableFuture<Conversation> lookedUpConversation = fetchUserInfo(targetUserUri);
        lookedUpConversation.addListener(new FutureResultHandler(lookedUpConversation, fetch), com.google.common.util.concurrent.MoreExecutors.directExecutor());
        fetch.addListener(new TimedConversationOpener(fetch, targetUserUri, timeoutMillis, future), com.google.common.util.concurrent.MoreExecutors.directExecutor());
        return future;
    }

    public static String lastPathSegment(String uri) {
        int index = uri.lastIndexOf('/');
        if (index > 0) {
            uri = uri.substring(index + 1);
        }

        return uri;
    }

    /**
     * A random UUID cookie tags the request so UserListListener can match the reply. The listener
     * is registered on the connection before the request is issued, so a quick reply cannot arrive
     * while no listener exists.
     */
    public static com.google.common.util.concurrent.ListenableFuture<ContactProfile> registerUser(String regId) {
        com.google.common.util.concurrent.SettableFuture<ContactProfile> future = com.google.common.util.concurrent.SettableFuture.create();
        try {
            String cookie = UUID.randomUUID().toString();
            UserListListener listener = new UserListListener(cookie, future);
            Alaska.getMessageModel().repository.connection.addListener(listener);
            BbmdsModel model = Alaska.getMessageModel();
            JSONObject args = new JSONObject().put("regId", regId);
            ((DataStore) model).evict(new RequestListMatchingCommand(args, "user").withCookie(cookie));
        } catch (JSONException e) {
            // Building the JSON arguments failed, so the future is completed with an empty profile
            // instead of being left pending.
            future.set(new ContactProfile());
        }

        return future;
    }

    /**
     * The ContactLookupTask receives the conversation list, the future and the URI. When isLoaded
     * reports true, the task is kept in the static waiting collection and registered as an
     * observer; otherwise its onChange runs immediately.
     */
    public static com.google.common.util.concurrent.ListenableFuture<String> lookupUserAsync(String userUri) {
        LoadableList<Conversation> conversations = Alaska.getMessageModel().getConversations();
        com.google.common.util.concurrent.SettableFuture<String> future = com.google.common.util.concurrent.SettableFuture.create();
        ContactLookupTask observer = new ContactLookupTask(conversations, future, userUri);

        try {
            if (conversations.isLoaded()) {
                ContactLookupTask.waiting.add(observer);
                conversations.addObserver(observer);
            } else {
                observer.onChange();
            }
        } catch (ObserverCancellationException ex) {
            // Cancelled lookups are ignored; the future stays unset.
        }
        return future;
    }
}

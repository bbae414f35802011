/*
 * Collects static factory methods, one per command, that each build and return a new request or
 * command object. Every method passes its arguments straight through in the same order. For the
 * request types here with package-private constructors, these methods are how code outside the
 * package creates them, and the returned objects still expose their chained with methods. No
 * method checks its arguments or keeps state, so every call yields a fresh object.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public abstract class RequestFactory {
    /**
     * The state's label, not the enum constant, ends up in the command, so Unspecified sends an
     * empty string.
     */
    public static BarcodeScreenStateRequest barcodeScreenState(String hash, BarcodeScreenState state) {
        return new BarcodeScreenStateRequest(hash, state);
    }

    /**
     * withPostId can then be chained on the returned request to add a post id.
     */
    public static ChannelClearNotificationsRequest channelClearNotifications(String channelUri, ClearNotificationsType type) {
        return new ChannelClearNotificationsRequest(channelUri, type);
    }

    /**
     * The eight arguments keep their order. Contact email, description, location, phone and web
     * fields are chained on the returned request.
     */
    public static ChannelCreateRequest channelCreate(String categoryId, boolean chatEnabled, boolean commentsEnabled, String displayName, String imagePath, boolean isPrivate, boolean searchable, boolean showMap) {
        return new ChannelCreateRequest(categoryId, chatEnabled, commentsEnabled, displayName, imagePath, isPrivate, searchable, showMap);
    }

    /**
     * This is the way to create a ChannelHideUpdateRequest from outside the package, since its
     * constructor is package-private.
     */
    public static ChannelHideUpdateRequest channelHideUpdate(String channelUri, boolean hideUpdate) {
        return new ChannelHideUpdateRequest(channelUri, hideUpdate);
    }

    /**
     * The id argument becomes the request's channelUri field.
     */
    public static ChannelMarkPostAsHypedRequest channelMarkPostAsHyped(String id, boolean hype, String postId) {
        return new ChannelMarkPostAsHypedRequest(id, hype, postId);
    }

    /**
     * The id list is stored under ids exactly as given.
     */
    public static ChannelMarkPostsAsReadRequest channelMarkPostsAsRead(String channelUri, List<String> ids) {
        return new ChannelMarkPostsAsReadRequest(channelUri, ids);
    }

    /**
     * Callers can chain withCookie on the result.
     */
    public static ChannelRemoveOwnedRequest channelRemoveOwned(String channelUri) {
        return new ChannelRemoveOwnedRequest(channelUri);
    }

    /**
     * The reason is sent as its label, so ChannelSubscribeReason.Barcode becomes barcode. cookie
     * and minAge may be chained afterwards.
     */
    public static ChannelSubscribeRequest channelSubscribe(String channelUri, ChannelSubscribeReason reason) {
        return new ChannelSubscribeRequest(channelUri, reason);
    }

    /**
     * The response labels are Accept, Deny, or empty for Unspecified.
     */
    public static ConferenceInvitationResponseRequest conferenceInvitationResponse(String requestId, ConferenceInvitationResponse response) {
        return new ConferenceInvitationResponseRequest(requestId, response);
    }

    /**
     * A security answer is added with withSecurityAnswer on the result.
     */
    public static ContactInvitationAcceptRequest contactInvitationAccept(String id) {
        return new ContactInvitationAcceptRequest(id);
    }

    /**
     * Passes regId and both flags to ContactInvitationDeleteCommand in this order.
     */
    public static ContactInvitationDeleteCommand contactInvitationDelete(String regId, boolean removeFromDevice, boolean handleDuplicate) {
        return new ContactInvitationDeleteCommand(regId, removeFromDevice, handleDuplicate);
    }

    public static ContactRemoveCommand contactRemove(String regIds) {
        return new ContactRemoveCommand(regIds);
    }

    /**
     * The arguments reach FileTransferSendCommand in the order cookies, filename, recipient list.
     */
    public static FileTransferSendCommand fileTransferSend(String cookies, String filename, List<String> to) {
        return new FileTransferSendCommand(cookies, filename, to);
    }

    public static GeneratePartnerTokenCommand generatePartnerToken(String appId) {
        return new GeneratePartnerTokenCommand(appId);
    }

    public static InviteCancelledCommand inviteCancelled(String inviteType) {
        return new InviteCancelledCommand(inviteType);
    }

    /**
     * Takes an InviteCreateType, while inviteCancelled takes a plain string.
     */
    public static InviteCreateCommand inviteCreate(InviteCreateType inviteType) {
        return new InviteCreateCommand(inviteType);
    }

    /**
     * The boolean comes first, then the cookie string and the InviteReceivedType.
     */
    public static InviteReceivedCommand inviteReceived(boolean silent, String cookie, InviteReceivedType type) {
        return new InviteReceivedCommand(silent, cookie, type);
    }

    public static InviteSentCommand inviteSent(String sentStatus) {
        return new InviteSentCommand(sentStatus);
    }

    /**
     * The participants are JSON objects, not plain strings.
     */
    public static InviteToConferenceCommand inviteToConference(String conferenceUri, List<JSONObject> participants) {
        return new InviteToConferenceCommand(conferenceUri, participants);
    }

    public static PersonalMessageBroadcastCommand personalMessageBroadcast(String requestIds) {
        return new PersonalMessageBroadcastCommand(requestIds);
    }

    public static PictureRequestHigherQualityCommand pictureRequestHigherQuality(String requestIds) {
        return new PictureRequestHigherQualityCommand(requestIds);
    }

    /**
     * The argument order is channel URI, post id, comment id, message. All four are strings, so
     * the compiler will not catch swapped arguments.
     */
    public static PostChannelCommentCommand postChannelComment(String channelUri, String postId, String commentId, String message) {
        return new PostChannelCommentCommand(channelUri, postId, commentId, message);
    }

    public static RefreshStickerPacksCommand refreshStickerPacks(List<JSONObject> stickers) {
        return new RefreshStickerPacksCommand(stickers);
    }

    public static RequestChangeAvatarCommand requestChangeAvatar(String groupName, String displayName) {
        return new RequestChangeAvatarCommand(groupName, displayName);
    }

    /**
     * Takes a list of string ids plus one long category id.
     */
    public static RequestChangeCategoryCommand requestChangeCategory(List<String> regIds, long categoryId) {
        return new RequestChangeCategoryCommand(regIds, categoryId);
    }

    /**
     * requestListAdd, requestListChange, requestListElements and requestListRemove share one
     * signature, a list of JSON objects and a group name, and differ only in the command type they
     * return.
     */
    public static RequestListAddCommand requestListAdd(List<JSONObject> regIds, String groupName) {
        return new RequestListAddCommand(regIds, groupName);
    }

    public static RequestListChangeCommand requestListChange(List<JSONObject> regIds, String groupName) {
        return new RequestListChangeCommand(regIds, groupName);
    }

    public static RequestListElementsCommand requestListElements(List<JSONObject> regIds, String groupName) {
        return new RequestListElementsCommand(regIds, groupName);
    }

    public static RequestListRemoveCommand requestListRemove(List<JSONObject> regIds, String groupName) {
        return new RequestListRemoveCommand(regIds, groupName);
    }

    /**
     * Takes three strings in the order lastId, conversationUri, usernameOrEmail, so mistakes in
     * their order are not caught by the compiler.
     */
    public static RequestNewestTextMessagesCommand requestNewestTextMessages(String lastId, String conversationUri, String usernameOrEmail) {
        return new RequestNewestTextMessagesCommand(lastId, conversationUri, usernameOrEmail);
    }

    public static SetVanityPinCommand setVanityPin(String pin) {
        return new SetVanityPinCommand(pin);
    }

    /**
     * Takes a string pin and a JSONObject as its second argument.
     */
    public static StartChatCommand startChat(String pin, JSONObject vanityPin) {
        return new StartChatCommand(pin, vanityPin);
    }

    public static StopConversationCommand stopConversation(StopAction stopAction, String conversationUri) {
        return new StopConversationCommand(stopAction, conversationUri);
    }

    /**
     * Takes a list of recipients, whereas textMessageWithContext takes a single recipient string
     * and a context type.
     */
    public static TextMessageCommand textMessage(String text, List<String> to) {
        return new TextMessageCommand(text, to);
    }

    public static TextMessageWithContextCommand textMessageWithContext(String text, String to, TextMessageContextType template) {
        return new TextMessageWithContextCommand(text, to, template);
    }

    public static ValidatePurchaseCommand validatePurchase(String transactionID) {
        return new ValidatePurchaseCommand(transactionID);
    }

    public static WindowStateCommand windowState(WindowState windowState) {
        return new WindowStateCommand(windowState);
    }
}

/*
 * Provides static entry points that construct group request objects. Several of those constructors
 * are package-private, so outside this package they can be reached only through these methods.
 * Each method forwards its arguments, in order, to one constructor and returns the new request, so
 * the caller can go on chaining with- or include-calls before sending it. The class is abstract
 * and has only static members, so it is never instantiated.
 */
package com.IXTENO.group;

import java.util.List;

import org.json.JSONObject;

/**
 * Factory for group protocol requests.
 */
public abstract class RequestFactory {

    public static GroupClearSplatConversation clearSplatConversation(String uri)  { return new GroupClearSplatConversation(uri); }
    public static GroupClearSplatGroup         clearSplatGroup(String uri, SplatType type) { return new GroupClearSplatGroup(uri, type); }
    public static GroupConversationClear       conversationClear(String uri)      { return new GroupConversationClear(uri); }
    /**
     * The boolean becomes allowNonAdminToInvite on the request.
     */
    public static GroupCreateNew               createGroup(boolean invite, String name) { return new GroupCreateNew(invite, name);}
    public static GroupInvitationResponse      respondToInvitation(String uri, InvitationResponseType type) { return new GroupInvitationResponse(uri, type); }
    public static GroupLeave                   leaveGroup(String groupUri)        { return new GroupLeave(groupUri); }
    public static GroupListDelete              deleteGroupList(String groupUri) { return new GroupListDelete(groupUri); }
    public static GroupListItemCreateNew       createListItem(String uri, String name, ItemPriority priority, ItemStatus status) { 
        return new GroupListItemCreateNew(uri, name, priority, status); }
    /**
     * The second argument is passed on as the itemId, not as a name.
     */
    public static GroupListItemDelete          deleteListItem(String uri, String name) { return new GroupListItemDelete(uri, name); }
    public static GroupListItemEdit            editListItem(String uri, String name) { return new GroupListItemEdit(uri, name); }  
    /**
     * The arguments are passed through in order, so group becomes the request's contactUri and pin
     * becomes its groupUri.
     */
    public static GroupMemberAdminAdd          addGroupAdmin(String group, String pin) { return new GroupMemberAdminAdd(group, pin); }
    public static GroupMemberInvite            inviteMember(String groupUri, String inviteTo) { return new GroupMemberInvite(groupUri, inviteTo); }
    public static GroupMessageSend             sendGroupMessage(String uri, String msg) { return new GroupMessageSend(uri, msg); }
    /**
     * Returns a GroupQrCodeGetRequest built from uri.
     */
    public static GroupQrCodeGetRequest        readConversation(String uri)        { return new GroupQrCodeGetRequest(uri); }
    
    /**
     * Returns a GroupPictureShareRequest built from uri and msg.
     */
    public static GroupPictureShareRequest     sendGroupTyping(String uri, String msg) { return new GroupPictureShareRequest(uri, msg); }
    /**
     * Returns a GroupPersonalQrCodeDisplayedRequest built from the single boolean.
     */
    public static GroupPersonalQrCodeDisplayedRequest        createSettings(boolean allowNonAdminToInvite) { return new GroupPersonalQrCodeDisplayedRequest(allowNonAdminToInvite); }
    /**
     * Returns a GroupPictureResizeForUploadRequest built from the group URI, the invitee and the
     * message, in that order.
     */
    public static GroupPictureResizeForUploadRequest         sendInvitation(String groupUri, String invitee, String message) { return new GroupPictureResizeForUploadRequest(groupUri, invitee, message); }
    
    /**
     * Takes the list of change objects and the list URI and passes both to a
     * RequestListChangeRequest.
     */
    public static RequestListChangeRequest     createListItemsBatch(List<JSONObject> changes, String listUri) { return new RequestListChangeRequest(changes, listUri); }
    /**
     * Returns a RequestListRemoveRequest built from the list of JSON objects and the list URI.
     */
    public static RequestListRemoveRequest     reorderListItems(List<JSONObject> groups, String listUri)      { return new RequestListRemoveRequest(groups, listUri); }
            
}

/*
 * Sets up the group data store and its typed accessors. The constructor registers each group list
 * type in an ElementRegistry with its key fields, flags and aliases, builds the ElementStore from
 * the connection, registry and buffer, then fetches two item caches from it. Getters build an
 * ElementKey, either a bare list name or a list name plus a parent uri, and pass it to query with
 * an element id and class. Observe methods pass a key and class to get a LoadableList, and send
 * writes a request payload directly to the store's connection.
 */
package com.IXTENO.group;

import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.d.store.ElementStore;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.d.a.cache.ItemCache;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

public class GroupStoreBase {
   /**
    * Shared store for every list registered in the constructor; its connection also carries the
    * payloads passed to send.
    */
   public final ElementStore db;
   /**
    * Typed view of the global list, read by name in getGlobalInfo.
    */
   private final ItemCache<FeatureFlag> globalInfoCache;
   private final ItemCache<GroupChatMessage> chatCache;

   public GroupStoreBase(ShuntConnection connection, ObjectBuffer buffer) {
      // Each list type is registered with its key fields and default values.
      ElementRegistry registry = new ElementRegistry();
      List<String> globalKeys = new ArrayList<>();
      globalKeys.add("name");
      // The global list is keyed by name, the same lookup key that getGlobalInfo passes to its
      // cache.
      ListDescriptor global = new ListDescriptor("global", globalKeys);
      // Both flags are set explicitly on every descriptor in this constructor.
      global.singleton = true;
      // Not listable, and no observe method here exposes it; global entries are read only through
      // globalInfoCache.
      global.listable = false;
      registry.register(global);
      List<String> groupKeys = new ArrayList<>();
      groupKeys.add("uri");
      // Groups are keyed by uri alone, so getGroup and observeGroups use a bare ElementKey with no
      // parent part.
      ListDescriptor group = new ListDescriptor("group", groupKeys);
      group.singleton = true;
      group.listable = true;
      // Boolean-like fields take text defaults such as True or False, not Java booleans.
      group.addAlias("allowNonAdminToInvite", "True");
      group.addAlias("canAssumeAdmin", "False");
      group.addAlias("canRequestAdminByPassword", "False");
      group.addAlias("deletePictureFromMessageAppInvoked", "False");
      group.addAlias("ignoreUpdatesForThisGroup", "False");
      group.addAlias("isAdmin", "False");
      group.addAlias("isAutoPassphrase", "False");
      group.addAlias("isCalendarUpdated", "False");
      group.addAlias("isChatsUpdated", "False");
      group.addAlias("isGroupUpdated", "False");
      group.addAlias("isListsUpdated", "False");
      group.addAlias("isPicturesUpdated", "False");
      group.addAlias("isProtected", "False");
      group.addAlias("showThisGroupsChatMessagesInTheMessageApp", "True");
      group.addAlias("showThisGroupsPicturesInTheMessageApp", "True");
      registry.register(group);
      List<String> calendarKeys = new ArrayList<>();
      calendarKeys.add("uri");
      // Calendar appointments are scoped per group: getters pair this list name with a groupUri in
      // the ElementKey, and uri picks the entry inside that list.
      ListDescriptor calendarAppointment = new ListDescriptor("groupCalendarAppointment", calendarKeys);
      calendarAppointment.singleton = false;
      calendarAppointment.listable = true;
      calendarAppointment.addAlias("allDayEvent", "False");
      calendarAppointment.addAlias("freeBusyStatus", "Free");
      calendarAppointment.addAlias("reminder", "-1");
      registry.register(calendarAppointment);
      List<String> chatKeys = new ArrayList<>();
      // Group chat entries have two key fields, conv and messageId, making this the only list
      // registered here with a composite key.
      chatKeys.add("conv");
      chatKeys.add("messageId");
      ListDescriptor chat = new ListDescriptor("groupChat", chatKeys);
      chat.singleton = true;
      chat.listable = false;
      chat.addAlias("type", "Unknown");
      registry.register(chat);
      List<String> contactKeys = new ArrayList<>();
      contactKeys.add("uri");
      ListDescriptor contact = new ListDescriptor("groupContact", contactKeys);
      contact.singleton = true;
      contact.listable = true;
      registry.register(contact);
      List<String> inactiveContactKeys = new ArrayList<>();
      inactiveContactKeys.add("uri");
      ListDescriptor inactiveContact = new ListDescriptor("groupContactInactive", inactiveContactKeys);
      inactiveContact.singleton = false;
      inactiveContact.listable = true;
      registry.register(inactiveContact);
      List<String> conversationKeys = new ArrayList<>();
      conversationKeys.add("uri");
      ListDescriptor conversation = new ListDescriptor("groupConversation", conversationKeys);
      conversation.singleton = true;
      conversation.listable = true;
      // Conversations default numMessages to the text 0 when a stored entry lacks it.
      conversation.addAlias("numMessages", "0");
      registry.register(conversation);
      List<String> upcomingEventKeys = new ArrayList<>();
      upcomingEventKeys.add("uri");
      ListDescriptor upcomingEvents = new ListDescriptor("groupEventsUpcoming", upcomingEventKeys);
      upcomingEvents.singleton = false;
      upcomingEvents.listable = true;
      upcomingEvents.addAlias("allDayEvent", "False");
      registry.register(upcomingEvents);
      List<String> invitationKeys = new ArrayList<>();
      // Invitations and sent invitations are keyed by invitationId rather than a uri, and both are
      // read without a parent scope.
      invitationKeys.add("invitationId");
      ListDescriptor invitation = new ListDescriptor("groupInvitation", invitationKeys);
      invitation.singleton = true;
      invitation.listable = true;
      invitation.addAlias("groupIsProtected", "False");
      invitation.addAlias("isForRestore", "False");
      registry.register(invitation);
      List<String> invitationSentKeys = new ArrayList<>();
      invitationSentKeys.add("invitationId");
      ListDescriptor invitationSent = new ListDescriptor("groupInvitationSent", invitationSentKeys);
      invitationSent.singleton = true;
      invitationSent.listable = true;
      invitationSent.addAlias("invitationJoinerPasswordFailure", "False");
      registry.register(invitationSent);
      List<String> listKeys = new ArrayList<>();
      listKeys.add("uri");
      ListDescriptor list = new ListDescriptor("groupList", listKeys);
      list.singleton = false;
      list.listable = true;
      registry.register(list);
      List<String> listCommentKeys = new ArrayList<>();
      // List comments are keyed by messageId; observeListComments scopes them by the list's uri.
      listCommentKeys.add("messageId");
      ListDescriptor listComment = new ListDescriptor("groupListComment", listCommentKeys);
      listComment.singleton = false;
      listComment.listable = true;
      registry.register(listComment);
      List<String> listItemKeys = new ArrayList<>();
      listItemKeys.add("itemId");
      ListDescriptor listItem = new ListDescriptor("groupListItem", listItemKeys);
      listItem.singleton = false;
      listItem.listable = true;
      registry.register(listItem);
      List<String> memberKeys = new ArrayList<>();
      memberKeys.add("uri");
      ListDescriptor member = new ListDescriptor("groupMember", memberKeys);
      member.singleton = false;
      member.listable = true;
      registry.register(member);
      List<String> messageKeys = new ArrayList<>();
      messageKeys.add("messageId");
      ListDescriptor message = new ListDescriptor("groupMessage", messageKeys);
      message.singleton = false;
      message.listable = true;
      // Messages, like chat entries, default type to Unknown.
      message.addAlias("type", "Unknown");
      registry.register(message);
      List<String> pictureKeys = new ArrayList<>();
      pictureKeys.add("uri");
      ListDescriptor picture = new ListDescriptor("groupPicture", pictureKeys);
      picture.singleton = false;
      picture.listable = true;
      registry.register(picture);
      List<String> pictureCommentKeys = new ArrayList<>();
      pictureCommentKeys.add("messageId");
      ListDescriptor pictureComment = new ListDescriptor("groupPictureComment", pictureCommentKeys);
      pictureComment.singleton = false;
      pictureComment.listable = true;
      pictureComment.addAlias("isFavourite", "False");
      registry.register(pictureComment);
      List<String> shareStatusKeys = new ArrayList<>();
      shareStatusKeys.add("shareStatusId");
      ListDescriptor pictureShareStatus = new ListDescriptor("groupPictureShareStatus", shareStatusKeys);
      pictureShareStatus.singleton = true;
      pictureShareStatus.listable = true;
      registry.register(pictureShareStatus);
      List<String> restoreStatusKeys = new ArrayList<>();
      // Matches the field that GroupRestoreStatus.getId returns.
      restoreStatusKeys.add("restoreStatusId");
      ListDescriptor restoreStatus = new ListDescriptor("groupRestoreStatus", restoreStatusKeys);
      restoreStatus.singleton = true;
      restoreStatus.listable = true;
      registry.register(restoreStatus);
      List<String> updateKeys = new ArrayList<>();
      updateKeys.add("updateId");
      ListDescriptor updates = new ListDescriptor("groupUpdates", updateKeys);
      updates.singleton = false;
      updates.listable = true;
      registry.register(updates);
      List<String> groupUriKeys = new ArrayList<>();
      // The groupUri list is the only type keyed by id.
      groupUriKeys.add("id");
      ListDescriptor groupUri = new ListDescriptor("groupUri", groupUriKeys);
      groupUri.singleton = true;
      groupUri.listable = true;
      registry.register(groupUri);
      // Built only after every descriptor is registered, and before the cache lookups below, which
      // read this.db.
      this.db = new ElementStore(connection, registry, buffer);
      // getCache returns a wrapper whose get() yields the cache; the cast to raw ItemCache lets it
      // be stored in the FeatureFlag-typed field.
      this.globalInfoCache = (ItemCache)this.db.getCache(new ElementKey("global"), FeatureFlag.class).get();
      this.chatCache = (ItemCache)this.db.getCache(new ElementKey("groupChat"), GroupChatMessage.class).get();
   }

   /**
    * Single-element lookup shared by every get method: the key names the list and its optional
    * parent, id picks the entry, and type is the class the store returns it as.
    */
   private <T extends Element> T query(ElementKey key, String id, Class<T> type) {
      return this.db.getElement(key, id, type);
   }

   /**
    * Shared by every observe method; the returned LoadableList comes straight from db.requestList.
    */
   private <T extends Element> LoadableList<T> observe(ElementKey key, Class<T> type) {
      return this.db.requestList(key, type);
   }

   /**
    * Sends only the request's payload, through the connection held by db, and does not itself
    * change any stored list.
    */
   public void send(Request request) {
      this.db.connection.send(request.payload);
   }

   /**
    * Reads the cache entry for name and unwraps it with getValue before the cast to FeatureFlag.
    */
   public FeatureFlag getGlobalInfo(String name) {
      return (FeatureFlag)this.globalInfoCache.get(name).getValue();
   }

   /**
    * Returns the settings element stored under groupUri in the unscoped group list.
    */
   public GroupSettings getGroup(String groupUri) {
      return this.query(new ElementKey("group"), groupUri, GroupSettings.class);
   }

   /**
    * The group's tri-state is held in GroupSettings.permission; like the other Confirmed getters,
    * this dereferences the element directly, so a null from getGroup throws NullPointerException.
    */
   public TriState getGroupConfirmed(String groupUri) {
      return this.getGroup(groupUri).permission;
   }

   public LoadableList<GroupSettings> observeGroups() {
      return this.observe(new ElementKey("group"), GroupSettings.class);
   }

   public CalendarEvent getCalendarAppointment(String uri, String groupUri) {
      return this.query(new ElementKey("groupCalendarAppointment", groupUri), uri, CalendarEvent.class);
   }

   public TriState getCalendarAppointmentConfirmed(String uri, String groupUri) {
      return this.getCalendarAppointment(uri, groupUri).syncState;
   }

   public LoadableList<CalendarEvent> observeCalendarAppointments(String groupUri) {
      return this.observe(new ElementKey("groupCalendarAppointment", groupUri), CalendarEvent.class);
   }

   /**
    * Contacts form one list across groups: the key has no parent part, unlike inactive contacts,
    * which observeInactiveContacts scopes by groupUri.
    */
   public Contact getGroupContact(String uri) {
      return this.query(new ElementKey("groupContact"), uri, Contact.class);
   }

   public LoadableList<TimedUri> observeInactiveContacts(String groupUri) {
      return this.observe(new ElementKey("groupContactInactive", groupUri), TimedUri.class);
   }

   public Conversation getConversation(String uri) {
      return this.query(new ElementKey("groupConversation"), uri, Conversation.class);
   }

   public TriState getConversationConfirmed(String uri) {
      return this.getConversation(uri).syncState;
   }

   /**
    * Conversations are one list across all groups. GroupsModel.queryConversations narrows them
    * by groupUri.
    */
   public LoadableList<Conversation> observeConversations() {
      return this.observe(new ElementKey("groupConversation"), Conversation.class);
   }

   public UpcomingEvent getUpcomingEvent(String uri, String groupUri) {
      return this.query(new ElementKey("groupEventsUpcoming", groupUri), uri, UpcomingEvent.class);
   }

   /**
    * Upcoming events use the same per-group scoping as calendar appointments.
    */
   public LoadableList<UpcomingEvent> observeUpcomingEvents(String groupUri) {
      return this.observe(new ElementKey("groupEventsUpcoming", groupUri), UpcomingEvent.class);
   }

   public GroupInvitation getInvitation(String invitationId) {
      return this.query(new ElementKey("groupInvitation"), invitationId, GroupInvitation.class);
   }

   public LoadableList<GroupInvitation> observeInvitations() {
      return this.observe(new ElementKey("groupInvitation"), GroupInvitation.class);
   }

   public InvitationResponse getInvitationSent(String invitationId) {
      return this.query(new ElementKey("groupInvitationSent"), invitationId, InvitationResponse.class);
   }

   public LoadableList<InvitationResponse> observeInvitationsSent() {
      return this.observe(new ElementKey("groupInvitationSent"), InvitationResponse.class);
   }

   public ListUpdate getGroupList(String uri, String groupUri) {
      return this.query(new ElementKey("groupList", groupUri), uri, ListUpdate.class);
   }

   /**
    * Group lists are scoped by groupUri; their items and comments are then scoped by the list's
    * own uri.
    */
   public TriState getGroupListConfirmed(String uri, String groupUri) {
      return this.getGroupList(uri, groupUri).syncState;
   }

   public LoadableList<ListUpdate> observeGroupLists(String groupUri) {
      return this.observe(new ElementKey("groupList", groupUri), ListUpdate.class);
   }

   /**
    * Comments are scoped by the list's uri, not the group's, and arrive as GroupMessage elements.
    */
   public LoadableList<GroupMessage> observeListComments(String listUri) {
      return this.observe(new ElementKey("groupListComment", listUri), GroupMessage.class);
   }

   /**
    * Items are found by itemId inside the list named by listUri.
    */
   public Task getListItem(String itemId, String listUri) {
      return this.query(new ElementKey("groupListItem", listUri), itemId, Task.class);
   }

   public LoadableList<Task> observeListItems(String listUri) {
      return this.observe(new ElementKey("groupListItem", listUri), Task.class);
   }

   /**
    * Members are read only as a per-group live list; no single-member getter exists here.
    */
   public LoadableList<GroupMember> observeMembers(String groupUri) {
      return this.observe(new ElementKey("groupMember", groupUri), GroupMember.class);
   }

   /**
    * Messages sit under their conversation's uri and are found by messageId.
    */
   public ConversationMessage getGroupMessage(String messageId, String conversationUri) {
      return this.query(new ElementKey("groupMessage", conversationUri), messageId, ConversationMessage.class);
   }

   public LoadableList<ConversationMessage> observeGroupMessages(String conversationUri) {
      return this.observe(new ElementKey("groupMessage", conversationUri), ConversationMessage.class);
   }

   public Picture getGroupPicture(String uri, String groupUri) {
      return this.query(new ElementKey("groupPicture", groupUri), uri, Picture.class);
   }

   public TriState getGroupPictureConfirmed(String uri, String groupUri) {
      return this.getGroupPicture(uri, groupUri).syncState;
   }

   public LoadableList<Picture> observeGroupPictures(String groupUri) {
      return this.observe(new ElementKey("groupPicture", groupUri), Picture.class);
   }

   /**
    * Picture comments are scoped by pictureUri and read as StarredMessage elements.
    */
   public LoadableList<StarredMessage> observePictureComments(String pictureUri) {
      return this.observe(new ElementKey("groupPictureComment", pictureUri), StarredMessage.class);
   }

   /**
    * Restore statuses form one unscoped list, matching the groupRestoreStatus descriptor keyed by
    * restoreStatusId.
    */
   public LoadableList<GroupRestoreStatus> observeRestoreStatuses() {
      return this.observe(new ElementKey("groupRestoreStatus"), GroupRestoreStatus.class);
   }

   /**
    * Updates are scoped per group; each entry is keyed by updateId as registered above.
    */
   public LoadableList<GroupUpdate> observeGroupUpdates(String groupUri) {
      return this.observe(new ElementKey("groupUpdates", groupUri), GroupUpdate.class);
   }
}

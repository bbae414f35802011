/*
 * Builds a typed read layer over an ElementStore. The constructor first fills an ElementRegistry
 * with one ListDescriptor per element type, giving each a type name, its ordered key fields,
 * singleton and listable flags and optional field/value alias pairs. It then hands that registry,
 * the connection and the buffer to a new ElementStore, and takes an ItemCache for every type
 * registered with listable false. Public getters reach data by four routes: an ItemCache lookup, a
 * direct element fetch (queryOne), a full or filtered list (queryAll, queryWith), or a sparse
 * ordered dataset kept per ElementKey in the store's SparseListManager (queryCached). All four
 * routes share the single repository, so every descriptor is registered before the store is
 * created.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.LoadableList;
import com.IXTENO.d.store.Element;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ElementRegistry;
import com.IXTENO.d.store.ElementStore;
import com.IXTENO.d.store.ListDescriptor;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.d.a.cache.ItemCache;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.sparselist.SparseList;
import com.IXTENO.sparselist.SparseListManager;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance owns one ElementStore and every cache built from it. Callers must get elements
 * through these getters so that the right key type name and element class are paired; a mismatched
 * pair is not checked here.
 */
public class DataStore {

   /**
    * Public and final, so the reference cannot be replaced after construction. Within this class,
    * evict uses its connection and queryCached uses its listCollector directly, besides the
    * getElement, requestList and requestListMatching calls.
    */
   public final ElementStore repository;

   /**
    * Each cache field is set once in the constructor from repository.getCache with one type name
    * and one element class. The sixteen fields match one-to-one the sixteen descriptors registered
    * with listable false, and every getter for those types reads through its cache instead of
    * queryOne.
    */
   private final ItemCache<ChannelInfo> channels;
   private final ItemCache<ChannelStats> channelStats;
   private final ItemCache<PostComment> comments;
   private final ItemCache<MessageView> ephemeralMetaData;
   /**
    * Keyed by the descriptor field name rather than id, which is why getGlobal takes a name
    * argument.
    */
   private final ItemCache<FeatureFlag> globals;
   private final ItemCache<MessageInfo> messages;
   private final ItemCache<AppInfo> partnerApps;
   private final ItemCache<PinnedUser> pinToUsers;
   private final ItemCache<ChannelPost2> posts;
   /**
    * postImages and sharedChannelPostImages hold the same element class, ImageLink, but come from
    * two separately registered type names. They are therefore two independent caches, and an id
    * looked up in one is not found through the other.
    */
   private final ItemCache<ImageLink> postImages;
   private final ItemCache<ImageLink> sharedChannelPostImages;
   /**
    * The element class, not the field name, fixes what a getter returns. The "sticker" type yields
    * StickerPack, "stickerImage" yields Sticker, and "stickerPack" yields OwnedStickerPack.
    */
   private final ItemCache<StickerPack> stickers;
   private final ItemCache<Sticker> stickerImages;
   private final ItemCache<OwnedStickerPack> stickerPacks;
   private final ItemCache<RecentUpdateContent> textMessageContexts;
   private final ItemCache<ContactProfile> users;

   /**
    * Runs in a fixed order: register every descriptor, create the ElementStore from the finished
    * registry, then pull the caches from that store. The caches cannot be taken earlier because
    * getCache is called on the repository, which exists only after the store is constructed.
    */
   public DataStore(ShuntConnection connection, ObjectBuffer buffer) {
      // Local to the constructor; after registration its only use is being passed into the
      // ElementStore.
      ElementRegistry registry = new ElementRegistry();
      List<String> callEventKeys = new ArrayList<>();
      // The strings added to a key list are field names, taken in list order. One entry means the
      // type is identified by that single field.
      callEventKeys.add("id");
      ListDescriptor callEventDescriptor = new ListDescriptor("callEvent", callEventKeys);
      // Both flags are set on the descriptor before register is called, as they are for every type
      // below.
      callEventDescriptor.singleton = true;
      callEventDescriptor.listable = true;
      registry.register(callEventDescriptor);
      List<String> categoryKeys = new ArrayList<>();
      categoryKeys.add("id");
      ListDescriptor categoryDescriptor = new ListDescriptor("category", categoryKeys);
      categoryDescriptor.singleton = true;
      categoryDescriptor.listable = true;
      // addAlias pairs a field name with a string value on the descriptor. Values are passed as
      // text here even for flag-like ("True", "False") and numeric ("0") entries.
      categoryDescriptor.addAlias("canDelete", "True");
      registry.register(categoryDescriptor);
      List<String> categoryContentsKeys = new ArrayList<>();
      categoryContentsKeys.add("userUri");
      // categoryContents is keyed by userUri, and getCategoryContents queries it through a
      // two-argument ElementKey carrying the caller's id.
      ListDescriptor categoryContentsDescriptor = new ListDescriptor("categoryContents", categoryContentsKeys);
      // The eight types registered with singleton false (categoryContents, channelSubCategory,
      // flaggedChannelPost, flaggedChannelPostComment, channelPost, channelPostComment,
      // searchedChannel, searchedChannelSubscriber) are each queried below only through an
      // ElementKey built with a second id argument.
      categoryContentsDescriptor.singleton = false;
      categoryContentsDescriptor.listable = true;
      registry.register(categoryContentsDescriptor);
      List<String> channelKeys = new ArrayList<>();
      channelKeys.add("uri");
      ListDescriptor channelDescriptor = new ListDescriptor("channel", channelKeys);
      channelDescriptor.singleton = true;
      // listable false here ties this type to the channels cache field, read by getChannel through
      // ItemCache rather than queryOne.
      channelDescriptor.listable = false;
      // Seven aliases are added to channel before registration, more than any type except user.
      channelDescriptor.addAlias("badge", "False");
      channelDescriptor.addAlias("flagged", "False");
      channelDescriptor.addAlias("hideUpdate", "False");
      channelDescriptor.addAlias("isBlocked", "False");
      channelDescriptor.addAlias("isPrivate", "False");
      channelDescriptor.addAlias("notificationsEnabled", "True");
      channelDescriptor.addAlias("officeHoursAlwaysAvailable", "True");
      registry.register(channelDescriptor);
      List<String> channelCategoryKeys = new ArrayList<>();
      channelCategoryKeys.add("id");
      ListDescriptor channelCategoryDescriptor = new ListDescriptor("channelCategory", channelCategoryKeys);
      channelCategoryDescriptor.singleton = true;
      channelCategoryDescriptor.listable = true;
      registry.register(channelCategoryDescriptor);
      List<String> channelConversationKeys = new ArrayList<>();
      channelConversationKeys.add("id");
      ListDescriptor channelConversationDescriptor = new ListDescriptor("channelConversation", channelConversationKeys);
      channelConversationDescriptor.singleton = true;
      channelConversationDescriptor.listable = true;
      registry.register(channelConversationDescriptor);
      List<String> channelInvitationKeys = new ArrayList<>();
      channelInvitationKeys.add("id");
      ListDescriptor channelInvitationDescriptor = new ListDescriptor("channelInvitation", channelInvitationKeys);
      channelInvitationDescriptor.singleton = true;
      channelInvitationDescriptor.listable = true;
      registry.register(channelInvitationDescriptor);
      List<String> channelNotificationKeys = new ArrayList<>();
      channelNotificationKeys.add("id");
      ListDescriptor channelNotificationDescriptor = new ListDescriptor("channelNotification", channelNotificationKeys);
      channelNotificationDescriptor.singleton = true;
      channelNotificationDescriptor.listable = true;
      registry.register(channelNotificationDescriptor);
      List<String> channelSearchQueryKeys = new ArrayList<>();
      channelSearchQueryKeys.add("searchId");
      // Unlike the id-keyed types around it, this descriptor uses searchId as its key field.
      ListDescriptor channelSearchQueryDescriptor = new ListDescriptor("channelSearchQuery", channelSearchQueryKeys);
      channelSearchQueryDescriptor.singleton = true;
      channelSearchQueryDescriptor.listable = true;
      registry.register(channelSearchQueryDescriptor);
      List<String> channelStatsKeys = new ArrayList<>();
      channelStatsKeys.add("id");
      ListDescriptor channelStatsDescriptor = new ListDescriptor("channelStats", channelStatsKeys);
      channelStatsDescriptor.singleton = true;
      // Registered with listable false, so channelStats is read only through its cache field, and
      // no list getter exists for it below.
      channelStatsDescriptor.listable = false;
      registry.register(channelStatsDescriptor);
      List<String> channelSubCategoryKeys = new ArrayList<>();
      channelSubCategoryKeys.add("id");
      ListDescriptor channelSubCategoryDescriptor = new ListDescriptor("channelSubCategory", channelSubCategoryKeys);
      channelSubCategoryDescriptor.singleton = false;
      channelSubCategoryDescriptor.listable = true;
      registry.register(channelSubCategoryDescriptor);
      List<String> commentKeys = new ArrayList<>();
      // A three-part key in the order channelUri, postId, id. flaggedChannelPostComment at 187
      // uses the same three fields in the same order.
      commentKeys.add("channelUri");
      commentKeys.add("postId");
      commentKeys.add("id");
      ListDescriptor commentDescriptor = new ListDescriptor("comment", commentKeys);
      commentDescriptor.singleton = true;
      commentDescriptor.listable = false;
      // These two aliases, commentCount and isBlocked, are repeated with the same values on
      // channelPostComment at 427.
      commentDescriptor.addAlias("commentCount", "0");
      commentDescriptor.addAlias("isBlocked", "False");
      registry.register(commentDescriptor);
      List<String> conferenceInvitationKeys = new ArrayList<>();
      conferenceInvitationKeys.add("id");
      ListDescriptor conferenceInvitationDescriptor = new ListDescriptor("conferenceInvitation", conferenceInvitationKeys);
      conferenceInvitationDescriptor.singleton = true;
      conferenceInvitationDescriptor.listable = true;
      // The only alias on conferenceInvitation pairs status with the word Pending rather than a
      // boolean or number.
      conferenceInvitationDescriptor.addAlias("status", "Pending");
      registry.register(conferenceInvitationDescriptor);
      List<String> contactKeys = new ArrayList<>();
      contactKeys.add("uri");
      ListDescriptor contactDescriptor = new ListDescriptor("contact", contactKeys);
      contactDescriptor.singleton = true;
      contactDescriptor.listable = true;
      registry.register(contactDescriptor);
      List<String> conversationKeys = new ArrayList<>();
      // Keyed by conversationUri rather than uri or id; typingUser uses the same field name as its
      // second key field.
      conversationKeys.add("conversationUri");
      ListDescriptor conversationDescriptor = new ListDescriptor("conversation", conversationKeys);
      conversationDescriptor.singleton = true;
      conversationDescriptor.listable = true;
      // Five aliases are added to conversation, two of them with numeric or flag-like text
      // (numMessages "0", visible "True").
      conversationDescriptor.addAlias("draftMessage", "");
      conversationDescriptor.addAlias("externalId", "");
      conversationDescriptor.addAlias("numMessages", "0");
      conversationDescriptor.addAlias("ownerUri", "");
      conversationDescriptor.addAlias("visible", "True");
      registry.register(conversationDescriptor);
      List<String> ephemeralMetaDataKeys = new ArrayList<>();
      ephemeralMetaDataKeys.add("id");
      ListDescriptor ephemeralMetaDataDescriptor = new ListDescriptor("ephemeralMetaData", ephemeralMetaDataKeys);
      ephemeralMetaDataDescriptor.singleton = true;
      ephemeralMetaDataDescriptor.listable = false;
      registry.register(ephemeralMetaDataDescriptor);
      List<String> featuredChannelKeys = new ArrayList<>();
      featuredChannelKeys.add("uri");
      ListDescriptor featuredChannelDescriptor = new ListDescriptor("featuredChannel", featuredChannelKeys);
      featuredChannelDescriptor.singleton = true;
      featuredChannelDescriptor.listable = true;
      registry.register(featuredChannelDescriptor);
      List<String> featuredPostKeys = new ArrayList<>();
      // featuredPost, flaggedChannelPost and post all use the two-part key channelUri then id.
      featuredPostKeys.add("channelUri");
      featuredPostKeys.add("id");
      ListDescriptor featuredPostDescriptor = new ListDescriptor("featuredPost", featuredPostKeys);
      featuredPostDescriptor.singleton = true;
      featuredPostDescriptor.listable = true;
      registry.register(featuredPostDescriptor);
      List<String> fileTransferKeys = new ArrayList<>();
      fileTransferKeys.add("id");
      ListDescriptor fileTransferDescriptor = new ListDescriptor("fileTransfer", fileTransferKeys);
      fileTransferDescriptor.singleton = true;
      fileTransferDescriptor.listable = true;
      registry.register(fileTransferDescriptor);
      List<String> flaggedChannelPostKeys = new ArrayList<>();
      flaggedChannelPostKeys.add("channelUri");
      flaggedChannelPostKeys.add("id");
      ListDescriptor flaggedChannelPostDescriptor = new ListDescriptor("flaggedChannelPost", flaggedChannelPostKeys);
      flaggedChannelPostDescriptor.singleton = false;
      flaggedChannelPostDescriptor.listable = true;
      registry.register(flaggedChannelPostDescriptor);
      List<String> flaggedChannelPostCommentKeys = new ArrayList<>();
      flaggedChannelPostCommentKeys.add("channelUri");
      flaggedChannelPostCommentKeys.add("postId");
      flaggedChannelPostCommentKeys.add("id");
      ListDescriptor flaggedChannelPostCommentDescriptor = new ListDescriptor("flaggedChannelPostComment", flaggedChannelPostCommentKeys);
      flaggedChannelPostCommentDescriptor.singleton = false;
      flaggedChannelPostCommentDescriptor.listable = true;
      registry.register(flaggedChannelPostCommentDescriptor);
      List<String> globalKeys = new ArrayList<>();
      // global is the only type keyed by name; getGlobal forwards its name argument straight to
      // the globals cache.
      globalKeys.add("name");
      ListDescriptor globalDescriptor = new ListDescriptor("global", globalKeys);
      globalDescriptor.singleton = true;
      globalDescriptor.listable = false;
      registry.register(globalDescriptor);
      List<String> localChannelKeys = new ArrayList<>();
      localChannelKeys.add("uri");
      ListDescriptor localChannelDescriptor = new ListDescriptor("localChannel", localChannelKeys);
      localChannelDescriptor.singleton = true;
      localChannelDescriptor.listable = true;
      registry.register(localChannelDescriptor);
      List<String> localStickerPackKeys = new ArrayList<>();
      localStickerPackKeys.add("id");
      ListDescriptor localStickerPackDescriptor = new ListDescriptor("localStickerPack", localStickerPackKeys);
      localStickerPackDescriptor.singleton = true;
      localStickerPackDescriptor.listable = true;
      registry.register(localStickerPackDescriptor);
      List<String> locationKeys = new ArrayList<>();
      locationKeys.add("id");
      ListDescriptor locationDescriptor = new ListDescriptor("location", locationKeys);
      locationDescriptor.singleton = true;
      locationDescriptor.listable = true;
      registry.register(locationDescriptor);
      List<String> messageKeys = new ArrayList<>();
      // message uses a two-part key, conv then id, yet getMessage passes a single id string to the
      // messages cache.
      messageKeys.add("conv");
      messageKeys.add("id");
      ListDescriptor messageDescriptor = new ListDescriptor("message", messageKeys);
      messageDescriptor.singleton = true;
      messageDescriptor.listable = false;
      messageDescriptor.addAlias("type", "Text");
      registry.register(messageDescriptor);
      List<String> partnerAppKeys = new ArrayList<>();
      // partnerApp is keyed by appId and registered with listable false, so it gets a cache;
      // findPartnerApps still queries it through queryWith.
      partnerAppKeys.add("appId");
      ListDescriptor partnerAppDescriptor = new ListDescriptor("partnerApp", partnerAppKeys);
      partnerAppDescriptor.singleton = true;
      partnerAppDescriptor.listable = false;
      registry.register(partnerAppDescriptor);
      List<String> pendingContactKeys = new ArrayList<>();
      pendingContactKeys.add("id");
      ListDescriptor pendingContactDescriptor = new ListDescriptor("pendingContact", pendingContactKeys);
      pendingContactDescriptor.singleton = true;
      pendingContactDescriptor.listable = true;
      registry.register(pendingContactDescriptor);
      List<String> pendingPostKeys = new ArrayList<>();
      pendingPostKeys.add("id");
      ListDescriptor pendingPostDescriptor = new ListDescriptor("pendingPost", pendingPostKeys);
      pendingPostDescriptor.singleton = true;
      pendingPostDescriptor.listable = true;
      registry.register(pendingPostDescriptor);
      List<String> pictureKeys = new ArrayList<>();
      pictureKeys.add("id");
      ListDescriptor pictureDescriptor = new ListDescriptor("picture", pictureKeys);
      pictureDescriptor.singleton = true;
      pictureDescriptor.listable = true;
      registry.register(pictureDescriptor);
      List<String> pinToUserKeys = new ArrayList<>();
      // pinToUser is keyed by pin, and getPinToUser takes a pin argument to match.
      pinToUserKeys.add("pin");
      ListDescriptor pinToUserDescriptor = new ListDescriptor("pinToUser", pinToUserKeys);
      pinToUserDescriptor.singleton = true;
      pinToUserDescriptor.listable = false;
      registry.register(pinToUserDescriptor);
      List<String> platformDisabledUsersKeys = new ArrayList<>();
      platformDisabledUsersKeys.add("uri");
      ListDescriptor platformDisabledUsersDescriptor = new ListDescriptor("platformDisabledUsers", platformDisabledUsersKeys);
      platformDisabledUsersDescriptor.singleton = true;
      platformDisabledUsersDescriptor.listable = true;
      registry.register(platformDisabledUsersDescriptor);
      List<String> platformIgnoredUsersKeys = new ArrayList<>();
      platformIgnoredUsersKeys.add("uri");
      ListDescriptor platformIgnoredUsersDescriptor = new ListDescriptor("platformIgnoredUsers", platformIgnoredUsersKeys);
      platformIgnoredUsersDescriptor.singleton = true;
      platformIgnoredUsersDescriptor.listable = true;
      registry.register(platformIgnoredUsersDescriptor);
      List<String> postKeys = new ArrayList<>();
      postKeys.add("channelUri");
      postKeys.add("id");
      ListDescriptor postDescriptor = new ListDescriptor("post", postKeys);
      postDescriptor.singleton = true;
      postDescriptor.listable = false;
      registry.register(postDescriptor);
      List<String> postImageKeys = new ArrayList<>();
      // postImage and sharedChannelPostImage at 313 both use imageId as their single key field.
      postImageKeys.add("imageId");
      ListDescriptor postImageDescriptor = new ListDescriptor("postImage", postImageKeys);
      postImageDescriptor.singleton = true;
      postImageDescriptor.listable = false;
      registry.register(postImageDescriptor);
      List<String> profileBoxKeys = new ArrayList<>();
      profileBoxKeys.add("boxId");
      ListDescriptor profileBoxDescriptor = new ListDescriptor("profileBox", profileBoxKeys);
      profileBoxDescriptor.singleton = true;
      profileBoxDescriptor.listable = true;
      registry.register(profileBoxDescriptor);
      List<String> profileBoxItemKeys = new ArrayList<>();
      profileBoxItemKeys.add("itemId");
      ListDescriptor profileBoxItemDescriptor = new ListDescriptor("profileBoxItem", profileBoxItemKeys);
      profileBoxItemDescriptor.singleton = true;
      profileBoxItemDescriptor.listable = true;
      registry.register(profileBoxItemDescriptor);
      List<String> recentChannelPostsKeys = new ArrayList<>();
      recentChannelPostsKeys.add("id");
      ListDescriptor recentChannelPostsDescriptor = new ListDescriptor("recentChannelPosts", recentChannelPostsKeys);
      recentChannelPostsDescriptor.singleton = true;
      recentChannelPostsDescriptor.listable = true;
      registry.register(recentChannelPostsDescriptor);
      List<String> recentUpdateKeys = new ArrayList<>();
      recentUpdateKeys.add("id");
      ListDescriptor recentUpdateDescriptor = new ListDescriptor("recentUpdate", recentUpdateKeys);
      recentUpdateDescriptor.singleton = true;
      recentUpdateDescriptor.listable = true;
      // The only alias on recentUpdate.
      recentUpdateDescriptor.addAlias("tpaUri", "");
      registry.register(recentUpdateDescriptor);
      List<String> recommendedChannelKeys = new ArrayList<>();
      recommendedChannelKeys.add("uri");
      ListDescriptor recommendedChannelDescriptor = new ListDescriptor("recommendedChannel", recommendedChannelKeys);
      recommendedChannelDescriptor.singleton = true;
      recommendedChannelDescriptor.listable = true;
      registry.register(recommendedChannelDescriptor);
      List<String> sharedChannelPostImageKeys = new ArrayList<>();
      sharedChannelPostImageKeys.add("imageId");
      ListDescriptor sharedChannelPostImageDescriptor = new ListDescriptor("sharedChannelPostImage", sharedChannelPostImageKeys);
      sharedChannelPostImageDescriptor.singleton = true;
      sharedChannelPostImageDescriptor.listable = false;
      registry.register(sharedChannelPostImageDescriptor);
      List<String> statusKeys = new ArrayList<>();
      statusKeys.add("id");
      ListDescriptor statusDescriptor = new ListDescriptor("status", statusKeys);
      statusDescriptor.singleton = true;
      statusDescriptor.listable = true;
      registry.register(statusDescriptor);
      List<String> stickerKeys = new ArrayList<>();
      stickerKeys.add("id");
      ListDescriptor stickerDescriptor = new ListDescriptor("sticker", stickerKeys);
      stickerDescriptor.singleton = true;
      stickerDescriptor.listable = false;
      // sticker and stickerPack at 342 both get a hidden alias with the value False.
      stickerDescriptor.addAlias("hidden", "False");
      registry.register(stickerDescriptor);
      List<String> stickerImageKeys = new ArrayList<>();
      stickerImageKeys.add("id");
      ListDescriptor stickerImageDescriptor = new ListDescriptor("stickerImage", stickerImageKeys);
      stickerImageDescriptor.singleton = true;
      stickerImageDescriptor.listable = false;
      registry.register(stickerImageDescriptor);
      List<String> stickerPackKeys = new ArrayList<>();
      stickerPackKeys.add("id");
      ListDescriptor stickerPackDescriptor = new ListDescriptor("stickerPack", stickerPackKeys);
      stickerPackDescriptor.singleton = true;
      stickerPackDescriptor.listable = false;
      stickerPackDescriptor.addAlias("hidden", "False");
      registry.register(stickerPackDescriptor);
      List<String> subscriptionKeys = new ArrayList<>();
      subscriptionKeys.add("id");
      ListDescriptor subscriptionDescriptor = new ListDescriptor("subscription", subscriptionKeys);
      subscriptionDescriptor.singleton = true;
      subscriptionDescriptor.listable = true;
      registry.register(subscriptionDescriptor);
      List<String> systemMessageKeys = new ArrayList<>();
      systemMessageKeys.add("id");
      ListDescriptor systemMessageDescriptor = new ListDescriptor("systemMessage", systemMessageKeys);
      systemMessageDescriptor.singleton = true;
      systemMessageDescriptor.listable = true;
      registry.register(systemMessageDescriptor);
      List<String> textMessageContextKeys = new ArrayList<>();
      textMessageContextKeys.add("id");
      ListDescriptor textMessageContextDescriptor = new ListDescriptor("textMessageContext", textMessageContextKeys);
      textMessageContextDescriptor.singleton = true;
      textMessageContextDescriptor.listable = false;
      registry.register(textMessageContextDescriptor);
      List<String> tpaKeys = new ArrayList<>();
      tpaKeys.add("uri");
      ListDescriptor tpaDescriptor = new ListDescriptor("tpa", tpaKeys);
      tpaDescriptor.singleton = true;
      tpaDescriptor.listable = true;
      registry.register(tpaDescriptor);
      List<String> tpaDownloadInvitationKeys = new ArrayList<>();
      tpaDownloadInvitationKeys.add("id");
      ListDescriptor tpaDownloadInvitationDescriptor = new ListDescriptor("tpaDownloadInvitation", tpaDownloadInvitationKeys);
      tpaDownloadInvitationDescriptor.singleton = true;
      tpaDownloadInvitationDescriptor.listable = true;
      registry.register(tpaDownloadInvitationDescriptor);
      List<String> typingUserKeys = new ArrayList<>();
      // A two-part key in the order userUri then conversationUri, though getTypingUser passes one
      // id string to queryOne.
      typingUserKeys.add("userUri");
      typingUserKeys.add("conversationUri");
      ListDescriptor typingUserDescriptor = new ListDescriptor("typingUser", typingUserKeys);
      typingUserDescriptor.singleton = true;
      typingUserDescriptor.listable = true;
      registry.register(typingUserDescriptor);
      List<String> userKeys = new ArrayList<>();
      userKeys.add("uri");
      ListDescriptor userDescriptor = new ListDescriptor("user", userKeys);
      userDescriptor.singleton = true;
      userDescriptor.listable = false;
      // user carries fifteen aliases. Two of them, installedApps and pins, are given "[]" as text,
      // and maxVcardSize is given "0".
      userDescriptor.addAlias("avatarHash", "");
      userDescriptor.addAlias("currentStatus", "");
      userDescriptor.addAlias("displayName", "");
      userDescriptor.addAlias("ecoid", "");
      userDescriptor.addAlias("emailAddress", "");
      userDescriptor.addAlias("installedApps", "[]");
      userDescriptor.addAlias("location", "");
      userDescriptor.addAlias("maxVcardSize", "0");
      userDescriptor.addAlias("nickname", "");
      userDescriptor.addAlias("nowPlayingMessage", "");
      userDescriptor.addAlias("personalMessage", "");
      userDescriptor.addAlias("personalMessageTpaUri", "");
      userDescriptor.addAlias("pin", "");
      userDescriptor.addAlias("pins", "[]");
      userDescriptor.addAlias("timezone", "");
      registry.register(userDescriptor);
      List<String> userBlockedItemKeys = new ArrayList<>();
      // A three-part key in the order userUri, type, typeUri.
      userBlockedItemKeys.add("userUri");
      userBlockedItemKeys.add("type");
      userBlockedItemKeys.add("typeUri");
      ListDescriptor userBlockedItemDescriptor = new ListDescriptor("userBlockedItem", userBlockedItemKeys);
      userBlockedItemDescriptor.singleton = true;
      userBlockedItemDescriptor.listable = true;
      registry.register(userBlockedItemDescriptor);
      List<String> userKeyExchangeKeys = new ArrayList<>();
      userKeyExchangeKeys.add("id");
      ListDescriptor userKeyExchangeDescriptor = new ListDescriptor("userKeyExchange", userKeyExchangeKeys);
      userKeyExchangeDescriptor.singleton = true;
      userKeyExchangeDescriptor.listable = true;
      registry.register(userKeyExchangeDescriptor);
      // The last four descriptors are the ones read through queryCached. Each is singleton false
      // and listable true, and is addressed with a two-argument ElementKey in its getter.
      List<String> channelPostKeys = new ArrayList<>();
      channelPostKeys.add("id");
      ListDescriptor channelPostDescriptor = new ListDescriptor("channelPost", channelPostKeys);
      channelPostDescriptor.singleton = false;
      channelPostDescriptor.listable = true;
      registry.register(channelPostDescriptor);
      List<String> channelPostCommentKeys = new ArrayList<>();
      channelPostCommentKeys.add("id");
      ListDescriptor channelPostCommentDescriptor = new ListDescriptor("channelPostComment", channelPostCommentKeys);
      channelPostCommentDescriptor.singleton = false;
      channelPostCommentDescriptor.listable = true;
      // Same aliases and values as comment at 127, so both comment-like types are registered with
      // commentCount and isBlocked pairs.
      channelPostCommentDescriptor.addAlias("commentCount", "0");
      channelPostCommentDescriptor.addAlias("isBlocked", "False");
      registry.register(channelPostCommentDescriptor);
      List<String> searchedChannelKeys = new ArrayList<>();
      searchedChannelKeys.add("id");
      ListDescriptor searchedChannelDescriptor = new ListDescriptor("searchedChannel", searchedChannelKeys);
      searchedChannelDescriptor.singleton = false;
      searchedChannelDescriptor.listable = true;
      registry.register(searchedChannelDescriptor);
      List<String> searchedChannelSubscriberKeys = new ArrayList<>();
      searchedChannelSubscriberKeys.add("id");
      ListDescriptor searchedChannelSubscriberDescriptor = new ListDescriptor("searchedChannelSubscriber", searchedChannelSubscriberKeys);
      searchedChannelSubscriberDescriptor.singleton = false;
      searchedChannelSubscriberDescriptor.listable = true;
      registry.register(searchedChannelSubscriberDescriptor);
      // Created only after every register call, so the store receives the complete registry. The
      // connection kept by the store is also what evict and queryCached later use.
      this.repository = new ElementStore(connection, registry, buffer);
      // Each getCache call uses a single-argument ElementKey with a type name registered above,
      // paired with the element class its getter returns; the result is unwrapped at once with
      // get().
      this.channels = this.repository.getCache(new ElementKey("channel"), ChannelInfo.class).get();
      this.channelStats = this.repository.getCache(new ElementKey("channelStats"), ChannelStats.class).get();
      this.comments = this.repository.getCache(new ElementKey("comment"), PostComment.class).get();
      this.ephemeralMetaData = this.repository.getCache(new ElementKey("ephemeralMetaData"), MessageView.class).get();
      this.globals = this.repository.getCache(new ElementKey("global"), FeatureFlag.class).get();
      this.messages = this.repository.getCache(new ElementKey("message"), MessageInfo.class).get();
      this.partnerApps = this.repository.getCache(new ElementKey("partnerApp"), AppInfo.class).get();
      this.pinToUsers = this.repository.getCache(new ElementKey("pinToUser"), PinnedUser.class).get();
      this.posts = this.repository.getCache(new ElementKey("post"), ChannelPost2.class).get();
      this.postImages = this.repository.getCache(new ElementKey("postImage"), ImageLink.class).get();
      this.sharedChannelPostImages = this.repository.getCache(new ElementKey("sharedChannelPostImage"), ImageLink.class).get();
      this.stickers = this.repository.getCache(new ElementKey("sticker"), StickerPack.class).get();
      this.stickerImages = this.repository.getCache(new ElementKey("stickerImage"), Sticker.class).get();
      this.stickerPacks = this.repository.getCache(new ElementKey("stickerPack"), OwnedStickerPack.class).get();
      this.textMessageContexts = this.repository.getCache(new ElementKey("textMessageContext"), RecentUpdateContent.class).get();
      this.users = this.repository.getCache(new ElementKey("user"), ContactProfile.class).get();
   }

   /**
    * Performs no caching of its own: each call goes to repository.getElement with the given key,
    * id and class. For example, getCallEvent("c1") calls getElement(ElementKey("callEvent"), "c1",
    * CallEntry.class).
    */
   private <T extends Element> T queryOne(ElementKey key, String id, Class<T> type) {
      return this.repository.getElement(key, id, type);
   }

   /**
    * Returns the repository's LoadableList for the key, with no filter applied.
    */
   private <T extends Element> LoadableList<T> queryAll(ElementKey key, Class<T> type) {
      return this.repository.requestList(key, type);
   }

   // Reuses the sparse list registered for this key, creating and registering it on first use.
   private <T extends Element> LoadableDataset<T> queryCached(ElementKey key, boolean descendingOrder, Class<T> type) {
      // The SparseListManager is reached through the repository's public listCollector, and its
      // sparseLists map is keyed by the full ElementKey, type name plus id.
      SparseListManager manager = this.repository.listCollector;
      SparseList list = manager.sparseLists.get(key);
      if (list == null) {
         // A new list takes the descriptor looked up by key.type, so every id of one type shares
         // one descriptor. descendingOrder is applied only here, when the list is first made;
         // later calls with the same key return the stored list with the order chosen at creation.
         // For example, getChannelPosts("c1", true) followed by getChannelPosts("c1", false)
         // returns the same descending list.
         list = new SparseList<T>(manager.keyResolver.getDescriptor(key.type), descendingOrder, key, manager.connection, type);
         // Stored before returning, so the next call with an equal key finds this list instead of
         // building another.
         manager.sparseLists.put(key, list);
      }

      return list;
   }

   /**
    * Forwards the criteria to requestListMatching. The public find methods pass their filter
    * objects here, so each filter class must be a Criteria of the matching element type for the
    * code to compile.
    */
   private <T extends Element> LoadableList<T> queryWith(ElementKey key, Class<T> type, Criteria<T> criteria) {
      return this.repository.requestListMatching(key, type, criteria);
   }

   /**
    * Does not touch any cache or list here; it only sends the command's message over the
    * repository's connection.
    */
   public void evict(Command command) {
      this.repository.connection.send(command.message);
   }

   public CallEntry getCallEvent(String id) {
      return this.queryOne(new ElementKey("callEvent"), id, CallEntry.class);
   }

   public NamedEntry getCategory(String id) {
      return this.queryOne(new ElementKey("category"), id, NamedEntry.class);
   }

   public LoadableList<NamedEntry> getCategories() {
      return this.queryAll(new ElementKey("category"), NamedEntry.class);
   }

   public LoadableList<UserReference> getCategoryContents(String id) {
      // The id becomes the second part of the ElementKey, so each id gives a separate list: "a"
      // and "b" produce two different keys of type categoryContents.
      return this.queryAll(new ElementKey("categoryContents", id), UserReference.class);
   }

   public ChannelInfo getChannel(String id) {
      // Cached types are read through ItemCache.get(id).get(), while uncached types go to the
      // repository on every call through queryOne.
      return this.channels.get(id).get();
   }

   /**
    * Reads the triState field of whatever the channels cache returns. No null check is made, so a
    * null element from the cache would throw a NullPointerException here, and the same holds for
    * the other Details getters.
    */
   public TriState getChannelDetails(String id) {
      return this.getChannel(id).triState;
   }

   public LoadableList<TaggedItem> getChannelCategories() {
      return this.queryAll(new ElementKey("channelCategory"), TaggedItem.class);
   }

   public ChannelInvite getChannelInvite(String id) {
      return this.queryOne(new ElementKey("channelInvitation"), id, ChannelInvite.class);
   }

   public ChannelNotification getChannelNotification(String id) {
      return this.queryOne(new ElementKey("channelNotification"), id, ChannelNotification.class);
   }

   public LoadableList<ChannelNotification> getChannelNotifications() {
      return this.queryAll(new ElementKey("channelNotification"), ChannelNotification.class);
   }

   /**
    * Read through the channelStats cache; there is no uncached or list route for this type.
    */
   public ChannelStats getChannelStats(String id) {
      return this.channelStats.get(id).get();
   }

   public LoadableList<TaggedItem> getChannelSubCategory(String id) {
      // Keyed by the caller's id like getCategoryContents, so each sub-category id maps to its own
      // list.
      return this.queryAll(new ElementKey("channelSubCategory", id), TaggedItem.class);
   }

   public PostComment getComment(String id) {
      return this.comments.get(id).get();
   }

   public Invitation getConferenceInvitation(String id) {
      return this.queryOne(new ElementKey("conferenceInvitation"), id, Invitation.class);
   }

   /**
    * contact is registered with listable true and has no cache field, so each call goes to the
    * repository through queryOne.
    */
   public MediaLink getContact(String id) {
      return this.queryOne(new ElementKey("contact"), id, MediaLink.class);
   }

   public TriState getContactDetails(String id) {
      // Reads the state field of the fetched contact, unlike getChannelDetails, which reads
      // triState.
      return this.getContact(id).state;
   }

   public LoadableList<MediaLink> getContacts() {
      return this.queryAll(new ElementKey("contact"), MediaLink.class);
   }

   public Conversation getConversation(String id) {
      return this.queryOne(new ElementKey("conversation"), id, Conversation.class);
   }

   public TriState getConversationDetails(String id) {
      return this.getConversation(id).state;
   }

   public LoadableList<Conversation> getConversations() {
      return this.queryAll(new ElementKey("conversation"), Conversation.class);
   }

   public MessageView getEphemeralMetaData(String id) {
      return this.ephemeralMetaData.get(id).get();
   }

   public LoadableList<PromotedContent> getFeaturedChannels() {
      return this.queryAll(new ElementKey("featuredChannel"), PromotedContent.class);
   }

   public LoadableList<ChannelKey> getFeaturedPosts() {
      return this.queryAll(new ElementKey("featuredPost"), ChannelKey.class);
   }

   public FileTransfer getFileTransfer(String id) {
      return this.queryOne(new ElementKey("fileTransfer"), id, FileTransfer.class);
   }

   public LoadableList<ChannelKey> getFlaggedChannelPosts(String id) {
      // Both flagged getters build two-argument keys, matching the singleton false registration of
      // their types.
      return this.queryAll(new ElementKey("flaggedChannelPost", id), ChannelKey.class);
   }

   public LoadableList<PostRef> getFlaggedChannelPostComments(String id) {
      return this.queryAll(new ElementKey("flaggedChannelPostComment", id), PostRef.class);
   }

   public FeatureFlag getGlobal(String name) {
      // The argument is a name, not an id, matching the global descriptor's single key field.
      return this.globals.get(name).get();
   }

   public UriRef getLocalChannel(String id) {
      return this.queryOne(new ElementKey("localChannel"), id, UriRef.class);
   }

   public TriState getLocalChannelDetails(String id) {
      return this.getLocalChannel(id).state;
   }

   public LoadableList<UriRef> getLocalChannels() {
      return this.queryAll(new ElementKey("localChannel"), UriRef.class);
   }

   public LocationInfo getLocation(String id) {
      return this.queryOne(new ElementKey("location"), id, LocationInfo.class);
   }

   public MessageInfo getMessage(String id) {
      // Served from the messages cache, although the message descriptor has a two-field key of
      // conv and id.
      return this.messages.get(id).get();
   }

   public AppInfo getPartnerApp(String id) {
      return this.partnerApps.get(id).get();
   }

   public LoadableList<AppInfo> findPartnerApps(RegisteredFilter filter) {
      // Lists partner apps that match the filter; partnerApp also has a cache, used by
      // getPartnerApp.
      return this.queryWith(new ElementKey("partnerApp"), AppInfo.class, filter);
   }

   public PendingContact getPendingContact(String id) {
      return this.queryOne(new ElementKey("pendingContact"), id, PendingContact.class);
   }

   public LoadableList<PendingContact> getPendingContacts() {
      return this.queryAll(new ElementKey("pendingContact"), PendingContact.class);
   }

   public LoadableList<ChannelMessage> getPendingPosts() {
      return this.queryAll(new ElementKey("pendingPost"), ChannelMessage.class);
   }

   public PictureTransfer getPicture(String id) {
      return this.queryOne(new ElementKey("picture"), id, PictureTransfer.class);
   }

   public PinnedUser getPinToUser(String pin) {
      // Looks the pin up in the pinToUsers cache.
      return this.pinToUsers.get(pin).get();
   }

   public TriState getPinToUserDetails(String pin) {
      // Reads the trust field, the only Details getter that does not read state or triState.
      return this.getPinToUser(pin).trust;
   }

   public ChannelPost2 getPost(String id) {
      // Served from the posts cache as ChannelPost2. getRecentChannelPosts and getChannelPosts
      // return ChannelPost instead.
      return this.posts.get(id).get();
   }

   public ImageLink getPostImage(String id) {
      return this.postImages.get(id).get();
   }

   public LoadableList<ChannelPost> getRecentChannelPosts() {
      return this.queryAll(new ElementKey("recentChannelPosts"), ChannelPost.class);
   }

   public RecentUpdate getRecentUpdate(String id) {
      return this.queryOne(new ElementKey("recentUpdate"), id, RecentUpdate.class);
   }

   public LoadableList<RecentUpdate> getRecentUpdates() {
      return this.queryAll(new ElementKey("recentUpdate"), RecentUpdate.class);
   }

   public ImageLink getSharedChannelPostImage(String id) {
      // A separate cache from postImages, so the same imageId can resolve differently here.
      return this.sharedChannelPostImages.get(id).get();
   }

   public LoadableList<Presence> getStatuses() {
      return this.queryAll(new ElementKey("status"), Presence.class);
   }

   public StickerPack getSticker(String id) {
      return this.stickers.get(id).get();
   }

   public LoadableList<StickerPack> findStickers(StickerPackIdFilter filter) {
      // The filter must be a Criteria of StickerPack, the element class registered for the sticker
      // type.
      return this.queryWith(new ElementKey("sticker"), StickerPack.class, filter);
   }

   public LoadableList<Sticker> findStickerImages(StickerIdFilter filter) {
      // Queries the stickerImage type, whose element class is Sticker.
      return this.queryWith(new ElementKey("stickerImage"), Sticker.class, filter);
   }

   public OwnedStickerPack getStickerPack(String id) {
      return this.stickerPacks.get(id).get();
   }

   public LoadableList<OwnedStickerPack> findStickerPacks(OwnedStickerPackFilter filter) {
      // Queries the stickerPack type, whose element class is OwnedStickerPack.
      return this.queryWith(new ElementKey("stickerPack"), OwnedStickerPack.class, filter);
   }

   public LoadableList<Subscription> getSubscriptions() {
      return this.queryAll(new ElementKey("subscription"), Subscription.class);
   }

   public LoadableList<SystemMessage> getSystemMessages() {
      return this.queryAll(new ElementKey("systemMessage"), SystemMessage.class);
   }

   public RecentUpdateContent getTextMessageContext(String id) {
      return this.textMessageContexts.get(id).get();
   }

   public ConversationParticipant getTypingUser(String id) {
      // The single id string is passed unchanged to getElement.
      return this.queryOne(new ElementKey("typingUser"), id, ConversationParticipant.class);
   }

   public TriState getTypingUserDetails(String id) {
      // Dereferences the fetched element and reads its state field.
      return this.getTypingUser(id).state;
   }

   public LoadableList<ConversationParticipant> getTypingUsers() {
      return this.queryAll(new ElementKey("typingUser"), ConversationParticipant.class);
   }

   public ContactProfile getUser(String uri) {
      // Looked up by uri, the user descriptor's single key field.
      return this.users.get(uri).get();
   }

   public LoadableList<ContactProfile> findUsers(RegistrationIdFilter filter) {
      // The filter must be a Criteria of ContactProfile, the element class registered for user.
      return this.queryWith(new ElementKey("user"), ContactProfile.class, filter);
   }

   public LoadableList<RecentUpdateSubscription> getUserBlockedItems() {
      return this.queryAll(new ElementKey("userBlockedItem"), RecentUpdateSubscription.class);
   }

   public UserKeyExchange getUserKeyExchange(String id) {
      return this.queryOne(new ElementKey("userKeyExchange"), id, UserKeyExchange.class);
   }

   public LoadableList<UserKeyExchange> getUserKeyExchanges() {
      return this.queryAll(new ElementKey("userKeyExchange"), UserKeyExchange.class);
   }

   public LoadableDataset<ChannelPost> getChannelPosts(String id, boolean descendingOrder) {
      // Returns the shared SparseList for this channel id. Repeated calls with the same id return
      // one object, and only the first call's descendingOrder takes effect.
      return this.queryCached(new ElementKey("channelPost", id), descendingOrder, ChannelPost.class);
   }

   public LoadableDataset<Comment> getChannelPostComments(String id, boolean descendingOrder) {
      // Same reuse rule as getChannelPosts, keyed by channelPostComment and the given id.
      return this.queryCached(new ElementKey("channelPostComment", id), descendingOrder, Comment.class);
   }

   public LoadableDataset<Link> getSearchedChannels(String id, boolean descendingOrder) {
      // Same reuse rule, with one dataset per search id under the searchedChannel type.
      return this.queryCached(new ElementKey("searchedChannel", id), descendingOrder, Link.class);
   }

   public LoadableDataset<UserProfile> getSearchedChannelSubscribers(String id, boolean descendingOrder) {
      // Same reuse rule, with one dataset per id under the searchedChannelSubscriber type.
      return this.queryCached(new ElementKey("searchedChannelSubscriber", id), descendingOrder, UserProfile.class);
   }
}

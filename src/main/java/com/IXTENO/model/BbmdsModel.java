/*
 * Acts as the app-facing model over DataStore. Changes are packed into command objects or JSON
 * lists and sent through the inherited evict method, and settings are read from the store's
 * globals with getGlobal. Derived lists are built lazily. Those held in Optional fields stay for
 * the life of the model, while those held in WeakReference fields are rebuilt whenever the
 * previous one has been collected. Avatar requests go through the shared AvatarCache, which falls
 * back to letter avatars or default drawables so callers always get a value. Country lookup tries
 * several sources in a fixed order, and send helpers update UsageTracker counters before they
 * send.
 */
package com.IXTENO.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.SetupErrorListener;
import com.IXTENO.SetupStateError;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.d.store.ElementKey;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.avatar.AvatarCache;
import com.IXTENO.d.a.cache.ItemCache;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.WrappedException;
import com.IXTENO.updates.Entry;
import com.IXTENO.ui.channelrequest.ChannelRequestDispatcher;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ServiceStatus;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class BbmdsModel extends DataStore {
    /**
     * The single mark-read task used by markConversationRead. Each call overwrites its key, so
     * only the most recent conversation key is held.
     */
    private final MarkReadState markReadState = new MarkReadState(this, (byte) 0);
    /**
     * Caches held in com.google.common.base.Optional fields are built once and kept for the life of the model.
     */
    private com.google.common.base.Optional<DerivedValue<List<String>>> stringListCache = com.google.common.base.Optional.absent();
    /**
     * Filled by getContactProfiles with an ItemMapper over the string list and the "user" item
     * cache. It is never cleared afterwards.
     */
    private com.google.common.base.Optional<Value<List<ContactProfile>>> userListCache = com.google.common.base.Optional.absent();
    /**
     * Holds the list from the first super.getLocalChannels call, so later calls return that same
     * object.
     */
    private com.google.common.base.Optional<LoadableList<UriRef>> configCache = com.google.common.base.Optional.absent();
    /**
     * Holds the first super.getTypingUsers list. getTypingUserDetails relies on it through
     * getTypingUsers.
     */
    private com.google.common.base.Optional<LoadableList<ConversationParticipant>> statusCache = com.google.common.base.Optional.absent();
    /**
     * Each WeakReference field starts empty. Its getter builds a new instance when get() returns
     * null, so a list keeps its identity only while some caller still holds it strongly.
     */
    public WeakReference<Value<List<ContactProfile>>> contactListRef = new WeakReference<Value<List<ContactProfile>>>(null);
    /**
     * getThreadList(false) uses this slot and getThreadList(true) uses the next one, so the two
     * variants are cached separately.
     */
    private WeakReference<Value<List<IcebergEntry>>> icebergListRef = new WeakReference<Value<List<IcebergEntry>>>(null);
    private WeakReference<Value<List<IcebergEntry>>> icebergListHiddenRef = new WeakReference<Value<List<IcebergEntry>>>(null);
    private WeakReference<Value<List<Conversation>>> conversationListRef = new WeakReference<Value<List<Conversation>>>(null);
    private WeakReference<Value<List<PendingContact>>> invitationListRef = new WeakReference<Value<List<PendingContact>>>(null);
    /**
     * getInvitationLoadable fills this with a PendingRequestList, and getInvitationLoadableAlt
     * fills the next field with an InvitationListLoader.
     */
    private WeakReference<LoadableList<PendingContact>> invitationLoadableRef = new WeakReference<LoadableList<PendingContact>>(null);
    private WeakReference<LoadableList<PendingContact>> invitationLoadableAltRef = new WeakReference<LoadableList<PendingContact>>(null);
    /**
     * Holds the list from super.getUserBlockedItems. hasPendingUpdates reads it through that
     * getter.
     */
    private WeakReference<LoadableList<RecentUpdateSubscription>> recentUpdatesRef = new WeakReference<LoadableList<RecentUpdateSubscription>>(null);
    /**
     * Holds the ContactInvitationLoader handed out by getPinnedList.
     */
    private WeakReference<AbstractResultAdapter<RecentUpdateSubscription>> recentUpdatesAdapterRef = new WeakReference<AbstractResultAdapter<RecentUpdateSubscription>>(null);
    private WeakReference<LoadableList<OwnedStickerPack>> ownedStickerPacksRef = new WeakReference<LoadableList<OwnedStickerPack>>(null);
    private WeakReference<AbstractResultAdapter<Subscription>> subscriptionsRef = new WeakReference<AbstractResultAdapter<Subscription>>(null);
    private WeakReference<AbstractResultAdapter<NamedEntry>> namedEntriesRef = new WeakReference<AbstractResultAdapter<NamedEntry>>(null);
    private WeakReference<AbstractResultAdapter<Entry>> entriesRef = new WeakReference<AbstractResultAdapter<Entry>>(null);
    private WeakReference<LoadableList<RecentUpdate>> notificationsRef = new WeakReference<LoadableList<RecentUpdate>>(null);
    private WeakReference<LoadableList<AppInfo>> registeredAppsRef = new WeakReference<LoadableList<AppInfo>>(null);
    private WeakReference<LoadableList<AppInfo>> unregisteredAppsRef = new WeakReference<LoadableList<AppInfo>>(null);
    public WeakReference<DerivedValue<Boolean>> booleanRef = new WeakReference<DerivedValue<Boolean>>(null);
    /**
     * Supplies the current user's uri to getCurrentUserUri. An empty value makes findUser return a
     * blank ContactProfile instead of querying the store.
     */
    private final DerivedValue<String> currentUserUriCache = new LocalUriSupplier(this);
    private final DerivedValue<String> currentUserPersonalMessageCache = new LocalPinValue(this);
    /**
     * getConnectionStatus reads this and maps a null value to STATUS_DISABLED.
     */
    public final DerivedValue<ServiceStatus> serviceStatus = new ChannelsStateValue(this);
    public final DerivedValue<ProtectedState> protectedStateValue = new ProtectionState(this);
    /**
     * Shared by all avatar getters. It is built in the constructor with this model, so it exists
     * before any getter runs.
     */
    public final AvatarCache avatarCache;
    /**
     * Holds the setup errors that makeVisible clears and getSetupState reads first.
     */
    private final SetupErrorListener settingsStore;
    public final ChannelRequestDispatcher channelUi;

    /**
     * The DataStore superclass must be set up first, because the avatar cache, the setup listener
     * and the channel dispatcher are built after it on the same native connection.
     */
    public BbmdsModel(final ShuntConnection nativeConnection, final Context context, final ObjectBuffer objectBuffer) {
        super(nativeConnection, objectBuffer);
        avatarCache = new AvatarCache(nativeConnection, context, this);
        settingsStore = new SetupErrorListener(nativeConnection);
        channelUi = new ChannelRequestDispatcher(nativeConnection);
        // Builds the eager string list at construction, so it already exists when getContactProfiles
        // wires it into the contact mapper.
        getStringListCache().getValue();
    }

    /**
     * Sends one text message to every uri in uris, with the broadcast flag set.
     */
    public final void sendBroadcast(final String text, final List<String> uris) {
        // NoOpRequest.textMessage builds the command for all recipients at once, so every uri
        // receives the same single message.
        final TextMessageCommand message = NoOpRequest.textMessage(text, uris);
        message.put("broadcast", true);
        // The inherited evict is the path every outgoing command in this class takes.
        super.evict(message);
    }

    public final void makeVisible() {
        // Unlike setVisible, this resets the stored setup errors to absent before reporting the
        // window visible.
        settingsStore.setupErrors.set(com.google.common.base.Optional.absent());
        // Reports the window visible only after the errors have been cleared, so getSetupState
        // already reads them as absent once the visible state is sent.
        super.evict(NoOpRequest.windowState(WindowState.Visible));
    }

    public final void setVisible() {
        super.evict(NoOpRequest.windowState(WindowState.Visible));
    }

    /**
     * The error stored in the listener wins. The global setupState is checked only when e.isPresent() is
     * false, and "Disabled" matches case-insensitively.
     */
    public final com.google.common.base.Optional<SetupStateError> getSetupState() {
        final com.google.common.base.Optional<SetupStateError> e = settingsStore.setupErrors.getValue();
        // The fallback reads getData() of the "setupState" global, while the other flag readers
        // use its json field.
        if (!e.isPresent() && super.getGlobal("setupState").getData().optString("state").equalsIgnoreCase("Disabled")) {
            return com.google.common.base.Optional.of(SetupStateError.Disabled);
        }
        return e;
    }

    public final void setDisplayName(final String displayName) {
        // Only the displayName key is set, so the command changes that one profile field.
        final ProfileChangeCommand profileChangeCommand = new ProfileChangeCommand();
        profileChangeCommand.put("displayName", displayName);
        super.evict(profileChangeCommand);
    }

    public final void setKeepChatHistory(final boolean keep) {
        final JSONObject jsonObject = new JSONObject();
        final LinkedList<JSONObject> list = new LinkedList<JSONObject>();
        try {
            // JSONObject.put returns the same object, so the chain yields one entry
            // {"name":"keepChatHistory","value":keep} in the list sent for the "global" list.
            list.add(jsonObject.put("name", "keepChatHistory").put("value", keep));
            super.evict(NoOpRequest.requestListChange(list, "global"));
        } catch (final JSONException ex) {
            // A JSON failure is only logged here and nothing is sent, unlike setField, which wraps
            // it in WrappedException.
            BbmLog.logError(ex);
        }
    }

    public final boolean isKeepChatHistory() {
        // optBoolean returns false when "value" is missing or not a boolean, so a global that is
        // not yet known reads as false. The three readers below follow the same rule.
        return super.getGlobal("keepChatHistory").json.optBoolean("value");
    }

    public final boolean isReceiveMusicUpdates() {
        return super.getGlobal("receiveMusicUpdates").json.optBoolean("value");
    }

    public final boolean isNowPlayingMessageEnabled() {
        return super.getGlobal("nowPlayingMessageEnabled").json.optBoolean("value");
    }

    public final boolean isAutoLargePictures() {
        return super.getGlobal("autoLargePictures").json.optBoolean("value");
    }

    public final void setMusicPlaying(final boolean playing) {
        // true maps to NowPlayingState.Playing and false to Stopped, so no other state can be sent
        // from here.
        super.evict(new NowPlayingStateCommand(playing ? NowPlayingState.Playing : NowPlayingState.Stopped));
    }

    /**
     * The track details go out as one command built from artist, duration and track.
     */
    public final void sendNowPlayingUpdate(final String artist, final long duration, final String track) {
        super.evict(new NowPlayingUpdateCommand(artist, duration, track));
    }

    public final String getCurrentUserUri() {
        // Reads the derived value directly. Callers such as getCurrentUser pass the result to
        // findUser, which relies on it being non-null.
        return this.currentUserUriCache.getValue();
    }

    /**
     * The current user's own PIN, read from the core's global "localPin"; the empty string until
     * the core has one.
     */
    public final String getPersonalMessage() {
        return this.currentUserPersonalMessageCache.getValue();
    }

    public final boolean isSubscribed() {
        // The raw global JSON is logged at debug level before it is interpreted.
        final FeatureFlag global = super.getGlobal("subscriptionState");
        BbmLog.logDebugMessage("global response from core %s", global.json);
        KnownState knownState;
        // Only a YES state is parsed. Any other state gives UNKNOWN, so the method returns true
        // just when KnownState.parse yields a state other than UNKNOWN.
        if (global.state == TriState.YES) {
            knownState = KnownState.parse(global.json.optJSONObject("value"));
        } else {
            knownState = KnownState.UNKNOWN;
        }
        return knownState != KnownState.UNKNOWN;
    }

    public final EntitlementStatus getVanityPinEntitlement() {
        final FeatureFlag global = super.getGlobal("vanityPinEntitlement");
        // Starts at NOT_ENTITLED and changes only when the global is YES and has a "value" object.
        // A missing "state" key is parsed as "NotEntitled".
        EntitlementStatus not_ENTITLED = EntitlementStatus.NOT_ENTITLED;
        if (global.state == TriState.YES) {
            final JSONObject optJSONObject = global.json.optJSONObject("value");
            if (optJSONObject != null) {
                not_ENTITLED = EntitlementStatus.parse(optJSONObject.optString("state", "NotEntitled"));
            }
        }
        return not_ENTITLED;
    }

    public final EntitlementState2 getFeatureEntitlement(final String s) {
        // The default has the found flag false and trials -1. The flag becomes true only when a
        // "value" object exists, so callers can tell a defaulted result from a read one.
        EntitlementState2 entitlementState2 = new EntitlementState2(this, EntitlementState.NOT_ENTITLED, false, -1);
        final FeatureFlag global = super.getGlobal(s);
        if (global.state == TriState.YES) {
            final JSONObject optJSONObject = global.json.optJSONObject("value");
            if (optJSONObject != null) {
                final String optString = optJSONObject.optString("state", EntitlementState.NOT_ENTITLED.toString());
                // A "value" object without "trials" still yields -1. For example, {"state":X}
                // becomes EntitlementState2(parse(X), true, -1).
                final int optInt = optJSONObject.optInt("trials", -1);
                BbmLog.logDebugMessage("getFeatureEntitlementState: " + EntitlementState.parse(optString) + " trials: " + optInt);
                entitlementState2 = new EntitlementState2(this, EntitlementState.parse(optString), true, optInt);
            }
        }
        return entitlementState2;
    }

    public final String getUserUri() {
        final ContactProfile currentUser = this.getCurrentUser();
        // The vanity pin is returned only for a current user in YES state whose entitlement is not
        // NOT_ENTITLED. Every other case returns null.
        if (currentUser != null && currentUser.state == TriState.YES && this.getVanityPinEntitlement() != EntitlementStatus.NOT_ENTITLED) {
            return currentUser.vanityPin;
        }
        return null;
    }

    public final void setVanityPin(final String pin) {
        // A null or empty pin sends nothing, and the same guard applies in resolveVanityPin.
        if (pin != null && !pin.isEmpty()) {
            super.evict(new SetVanityPinCommand(pin));
        }
    }

    public final void resolveVanityPin(final String pin) {
        if (pin != null && !pin.isEmpty()) {
            super.evict(new ResolveVanityPinCommand(pin));
        }
    }

    public final ContactProfile getCurrentUser() {
        // An empty current uri makes this return a new blank ContactProfile rather than a stored
        // user.
        return this.findUser(this.getCurrentUserUri());
    }

    /**
     * The uri must be non-null because isEmpty is called on it. Empty uris never reach
     * DataStore.getUser.
     */
    private ContactProfile findUser(final String uri) {
        if (uri.isEmpty()) {
            // A new blank profile is created on each call for an empty uri, so callers must not
            // expect the same object back.
            return new ContactProfile();
        }
        return super.getUser(uri);
    }

    @Override
    public final ContactProfile getUser(final String uri) {
        // Routes the public lookup through findUser so that an empty uri gets the same blank
        // profile here as in getCurrentUser.
        return this.findUser(uri);
    }

    public final Value<ImageResult> getAvatar(final String userUri, final String avatarHash) {
        // For uris that isInvitable accepts, a letter avatar is built from the matching contact
        // record, or failing that from the profile. Control falls through to the hash cache only
        // when both lookups are null.
        if (MessageTextFormatter.isInvitable(userUri)) {
            final ContactRecord contact = MessageTextFormatter.findContact(this.findUser(userUri));
            if (contact != null) {
                return this.avatarForRecord(contact);
            }
            final ContactProfile user = this.findUser(userUri);
            if (user != null) {
                return this.avatarForProfile(user);
            }
        }
        Value<ImageResult> value = null;
        try {
            // Avatars are cached under "uri#hash"; a miss starts as a pending default image
            // that is filled from the disk cache or queued for download.
            final AvatarCache avatarCache = this.avatarCache;
            final String key = userUri + "#" + avatarHash;
            // A cache hit returns the same ObservableValue that earlier callers got, so later
            // image updates reach all of them.
            final ObservableValue<ImageResult> cached = avatarCache.avatars.get(key);
            if (cached == null) {
                // A miss starts as the default drawable marked pending, which callers can show
                // until real bytes arrive.
                final ImageResult imageResult = new ImageResult(avatarCache.getDefaultAvatarDrawable());
                imageResult.pending = true;
                final ObservableValue<ImageResult> observableValue = new ObservableValue<ImageResult>(imageResult);
                // The placeholder is stored before any loading, so a repeated call for the same
                // key gets this same value and does not start a second load.
                avatarCache.avatars.put(key, observableValue);
                // With an empty hash the entry stays the pending default and is neither read from
                // disk nor queued.
                if (!avatarHash.isEmpty()) {
                    boolean loaded = false;
                    byte[] bytes;
                    // Disk reads are counted in diskLoadCount. Once it reaches diskReadLimit,
                    // later misses skip the disk cache and go to the download queue even if their
                    // bytes are on disk.
                    if (avatarCache.diskLoadCount < AvatarCache.diskReadLimit && (bytes = avatarCache.diskCache.getIfPresent(key)) != null) {
                        ++avatarCache.diskLoadCount;
                        // Setting the decoded image replaces the pending placeholder in place, so
                        // observers see the real avatar without asking again.
                        observableValue.set(new ImageResult(avatarCache.context.getResources(), bytes));
                        avatarCache.scheduleUpdate();
                        loaded = true;
                    }
                    if (!loaded) {
                        // Keys are queued at the tail and processQueue is called right away, so
                        // loads proceed in request order.
                        avatarCache.pendingKeys.addLast(key);
                        avatarCache.processQueue();
                    }
                }
                if (AvatarCache.maxRecentAvatars > 0) {
                    // recentAvatars keeps strong references to the newest values and drops the
                    // oldest first. For example, with maxRecentAvatars at 2, adding a third value
                    // removes the first one added.
                    avatarCache.recentAvatars.addLast(observableValue);
                    while (avatarCache.recentAvatars.size() > AvatarCache.maxRecentAvatars) {
                        avatarCache.recentAvatars.removeFirst();
                    }
                }
                value = observableValue;
            } else {
                value = cached;
            }
            // Reached only if neither branch set a value. A default image is substituted so the
            // method keeps a non-null result.
            if (value == null) {
                BbmLog.logErrorMessage("BbmdsModel getAvatar returned null with userUri: " + userUri + " avatarHash: " + avatarHash, new Object[0]);
                value = new ObservableValue<ImageResult>(new ImageResult(this.avatarCache.getDefaultAvatarDrawable()));
            }
        } catch (final Exception ex) {
            BbmLog.logErrorMessage("BbmdsModel getAvatar returned null with userUri: " + userUri + " (is Empty: " + TextUtils.isEmpty(userUri) + ") avatarHash: " + avatarHash + " (is Empty: " + TextUtils.isEmpty(avatarHash) + ")", ex);
        } finally {
            if (value == null) {
                value = new ObservableValue<ImageResult>(new ImageResult(this.avatarCache.getDefaultAvatarDrawable()));
            }
        }
        return value;
    }

    public final Value<ImageResult> getAvatar(final ContactProfile contactProfile) {
        Value<ImageResult> value;
        // Chooses the same way as the uri-based overload, but the profile is given directly, so no
        // user lookup is needed.
        if (MessageTextFormatter.isInvitable(contactProfile.uri)) {
            final ContactRecord contact = MessageTextFormatter.findContact(contactProfile);
            if (contact == null) {
                value = this.avatarForProfile(contactProfile);
            }
            else {
                value = this.avatarForRecord(contact);
            }
        }
        else {
            // Non-invitable profiles use their stored avatarHash with the uri and hash cache path.
            value = this.getAvatar(contactProfile.uri, contactProfile.avatarHash);
        }
        return value;
    }

    public final Value<ImageResult> getAvatar(final ContactRecord contactRecord) {
        return this.avatarForRecord(contactRecord);
    }

    public final Value<ImageResult> avatarForRecord(final ContactRecord contactRecord) {
        if (contactRecord != null) {
            // The record's own name is tried first. A whitespace first letter is taken to mean
            // that no letter is usable, and the code then falls back to a linked contact.
            final char firstLetter = ViewUtils.getFirstLetter(contactRecord.name);
            if (!Character.isWhitespace(firstLetter)) {
                return this.avatarCache.getInitialsAvatar(firstLetter);
            }
            com.google.common.base.Optional<ContactProfile> contact = com.google.common.base.Optional.absent();
            // A non-zero timestamp takes precedence. Only when it is zero is the first pin used to
            // find the contact.
            if (contactRecord.timestamp != 0L) {
                contact = MessageTextFormatter.loadContact(contactRecord.timestamp);
            }
            else if (contactRecord.hasPins()) {
                contact = com.google.common.base.Optional.fromNullable(MessageTextFormatter.findContactByUri(contactRecord.pins.get(0), this));
            }
            if (contact.isPresent()) {
                final String displayName = MessageTextFormatter.displayName(contact.get());
                if (!TextUtils.isEmpty(displayName)) {
                    final char firstLetter2 = ViewUtils.getFirstLetter(displayName);
                    if (!Character.isWhitespace(firstLetter2)) {
                        return this.getInitialsAvatar(firstLetter2);
                    }
                }
            }
        }
        // A null record, or one with no usable letter, gets a fresh default value on each call. It
        // is not put in the avatar map.
        return new ObservableValue<ImageResult>(new ImageResult(this.avatarCache.getDefaultAvatarDrawable()));
    }

    private Value<ImageResult> avatarForProfile(final ContactProfile contactProfile) {
        if (contactProfile != null) {
            final String displayName = MessageTextFormatter.displayName(contactProfile);
            // When the display name equals MessageTextFormatter.firstEntry of the profile,
            // ignoring case, no initial is drawn and the default drawable is used.
            if (!TextUtils.isEmpty(displayName) && !MessageTextFormatter.firstEntry(contactProfile).equalsIgnoreCase(displayName)) {
                final char firstLetter = ViewUtils.getFirstLetter(displayName);
                if (!Character.isWhitespace(firstLetter)) {
                    return this.getInitialsAvatar(firstLetter);
                }
            }
        }
        return new ObservableValue<ImageResult>(new ImageResult(this.avatarCache.getDefaultAvatarDrawable()));
    }

    private Value<ImageResult> getInitialsAvatar(final char c) {
        return this.avatarCache.getInitialsAvatar(c);
    }

    public final Value<ImageResult> getChannelAvatar(final ChannelInfo channelInfo) {
        Value<ImageResult> value;
        // A channel image is loaded only for a channel in YES state with a non-blank imagePath.
        // Every other case gets the default channel drawable.
        if (channelInfo.triState == TriState.YES && !StringUtil.isBlank(channelInfo.imagePath)) {
            final AvatarCache avatarCache = this.avatarCache;
            // The second argument is true when the user is either subscriber or owner of the
            // channel.
            value = avatarCache.getAvatar(channelInfo.imagePath, channelInfo.isSubscriber || channelInfo.isOwner, avatarCache.getDefaultChannelDrawable());
        }
        else {
            value = new ObservableValue<ImageResult>(new ImageResult(this.avatarCache.getDefaultChannelDrawable()));
        }
        return value;
    }

    public final Value<ImageResult> getAppAvatar(final AppInfo appInfo) {
        Value<ImageResult> value = null;
        if (appInfo != null && !StringUtil.isBlank(appInfo.imagePath)) {
            final AvatarCache avatarCache = this.avatarCache;
            final String imagePath = appInfo.imagePath;
            // The local image path is turned into a file uri string so it goes through the same
            // uri-keyed getAvatar of the cache.
            value = avatarCache.getAvatar(Uri.fromFile(new File(imagePath)).toString(), true, avatarCache.getDefaultAvatarDrawable());
        }
        Value<ImageResult> value2;
        if ((value2 = value) == null) {
            final AvatarCache avatarCache2 = this.avatarCache;
            // The partner placeholder is loaded once and kept on avatarCache, so later calls reuse
            // the same Drawable.
            if (avatarCache2.placeholder == null) {
                avatarCache2.placeholder = avatarCache2.context.getResources().getDrawable(R.drawable.partner_default);
            }
            final Drawable placeholder = avatarCache2.placeholder;
            final ImageResult imageResult = new ImageResult(placeholder);
            value2 = new ObservableValue<ImageResult>(imageResult);
        }
        return value2;
    }

    public final BitmapDrawable getDefaultChannelDrawable() {
        final AvatarCache avatarCache = this.avatarCache;
        // Loaded lazily on first call and then reused, the same way as the placeholder in
        // getAppAvatar.
        if (avatarCache.bitmapDrawable == null) {
            avatarCache.bitmapDrawable = (BitmapDrawable) avatarCache.context.getResources().getDrawable(R.drawable.default_channel_large);
        }
        return avatarCache.bitmapDrawable;
    }

    public final boolean hasUnsyncedContacts() {
        boolean unsynced = true;
        // When the contacts list reports isLoaded() the result is true at once. Otherwise every
        // profile is scanned, and any one in MAYBE state makes the result true.
        if (!super.getContacts().isLoaded()) {
            unsynced = false;
            final Iterator<ContactProfile> iterator = this.getContactProfiles().getValue().iterator();
            // The loop does not stop at the first match, so the whole list is always walked.
            while (iterator.hasNext()) {
                if (iterator.next().state == TriState.MAYBE) {
                    unsynced = true;
                }
            }
        }
        return unsynced;
    }

    public final MessageInfo getMessage(final String conversationId, final long messageId) {
        // Builds the lookup key "<conversationId>|<messageId>" by writing the digits right to left
        // into a fixed buffer.
        final int length = conversationId.length();
        // The buffer holds conversationId, the '|' and 20 more chars, which fits a minus sign plus
        // the 19 digits of the largest long value.
        final int capacity = length + 1 + 20;
        final char[] buffer = new char[capacity];
        conversationId.getChars(0, length, buffer, 0);
        buffer[length] = '|';
        long remaining = Math.abs(messageId);
        int pos = capacity - 1;
        // The digit loop writes nothing for zero, so a single '0' is written at the last slot. For
        // messageId 0 the key becomes "id|0".
        if (remaining == 0L) {
            buffer[pos] = '0';
            --pos;
        }
        while (remaining > 0L) {
            // The value 48 is the char code of '0', so each remainder becomes its ASCII digit,
            // written from the right.
            buffer[pos] = (char)(remaining % 10L + 48L);
            remaining /= 10L;
            --pos;
        }
        int start;
        if (messageId < 0L) {
            // For a negative id the sign goes in the next free slot and start moves one further
            // left, so the sign is included in tailLength.
            start = pos - 1;
            buffer[pos] = '-';
        } else {
            start = pos;
        }
        // tailLength counts the chars written after the separator, sign included. For
        // conversationId = "ab" and messageId = -42 the buffer is 23 chars, '2' and '4' land at 22
        // and 21, '-' at 20, start ends at 19 and tailLength is 3.
        final int tailLength = capacity - start - 1;
        if (tailLength > 0) {
            ++start;
            // Moves the digits left so they follow the '|' directly. For "ab" and -42 the three
            // chars at 20 to 22 are copied to index 3, giving "ab|-42".
            System.arraycopy(buffer, start, buffer, length + 1, tailLength);
        }
        // Only the first length + 1 + tailLength chars are used, so the unused middle of the buffer
        // never reaches the key.
        return super.getMessage(new String(buffer, 0, length + 1 + tailLength));
    }

    /**
     * The list is scanned only while isLoaded() is false. The first active chat with one
     * participant equal to participantUri, and that is neither a conference nor a channel, is
     * returned; otherwise null.
     */
    public final Conversation findFriendByName(final String participantUri) {
        final LoadableList<Conversation> conversations = super.getConversations();
        if (!conversations.isLoaded()) {
            final List<Conversation> list = conversations.getValue();
            for (int i = 0; i < list.size(); ++i) {
                final Conversation conversation = list.get(i);
                // Only chats in YES state that are neither a conference nor a channel are
                // considered, and null participant lists are skipped.
                if (conversation.state == TriState.YES && !conversation.isConference && !conversation.isChannel) {
                    final List<String> participants = conversation.participants;
                    if (participants != null && participants.size() == 1 && participants.get(0).equals(participantUri)) {
                        return conversation;
                    }
                }
            }
        }
        return null;
    }

    public final Value<List<IcebergEntry>> getThreadList(final boolean b) {
        Value<List<IcebergEntry>> value;
        // b picks the hidden slot or the plain slot, and a new list is built with the same flag,
        // so the two variants never share an instance.
        if (b) {
            value = this.icebergListHiddenRef.get();
        }
        else {
            value = this.icebergListRef.get();
        }
        Value<List<IcebergEntry>> listRef;
        if ((listRef = value) == null) {
            // The new list sorts with ContactNameComparator over AcceptedContactList, both given
            // this model and the flag.
            listRef = new ContactNameComparator(this, new AcceptedContactList(this, b));
            if (b) {
                this.icebergListHiddenRef = new WeakReference<Value<List<IcebergEntry>>>(listRef);
            }
            else {
                this.icebergListRef = new WeakReference<Value<List<IcebergEntry>>>(listRef);
            }
        }
        return listRef;
    }

    public final Value<List<Conversation>> getVisibleConversations() {
        Value<List<Conversation>> value;
        if ((value = this.conversationListRef.get()) == null) {
            // Wraps the store's conversation list in MessageVisibilityFilter. The cached filter is
            // kept only while a caller still holds it.
            value = new MessageVisibilityFilter(this, super.getConversations());
            this.conversationListRef = new WeakReference<Value<List<Conversation>>>(value);
        }
        return value;
    }

    public final Value<List<PendingContact>> getUnreadInvitations() {
        Value<List<PendingContact>> value;
        if ((value = this.invitationListRef.get()) == null) {
            // Wraps the store's pending contacts in PendingRequestFilter and caches it weakly.
            value = new PendingRequestFilter(this, super.getPendingContacts());
            this.invitationListRef = new WeakReference<Value<List<PendingContact>>>(value);
        }
        return value;
    }

    public final LoadableList<PendingContact> getInvitationLoadable() {
        LoadableList<PendingContact> loadableList;
        if ((loadableList = this.invitationLoadableRef.get()) == null) {
            // A PendingRequestList needs only this model, and it is rebuilt after it has been
            // collected.
            loadableList = new PendingRequestList(this);
            this.invitationLoadableRef = new WeakReference<LoadableList<PendingContact>>(loadableList);
        }
        return loadableList;
    }

    public final LoadableList<PendingContact> getInvitationLoadableAlt() {
        LoadableList<PendingContact> loadableList;
        if ((loadableList = this.invitationLoadableAltRef.get()) == null) {
            // Built and cached the same way as getInvitationLoadable, but as an
            // InvitationListLoader in a separate slot.
            loadableList = new InvitationListLoader(this);
            this.invitationLoadableAltRef = new WeakReference<LoadableList<PendingContact>>(loadableList);
        }
        return loadableList;
    }

    private DerivedValue<List<String>> getStringListCache() {
        DerivedValue<List<String>> stringListCache;
        if ((stringListCache = this.stringListCache.orNull()) == null) {
            // The eager flag is set before the list is stored. The constructor calls getValue on
            // it before anything else asks for it.
            stringListCache = new StickerPackIdsLoader(this);
            stringListCache.eager = true;
            // fromNullable on a value just created is never absent, so this branch runs only once
            // per model.
            this.stringListCache = com.google.common.base.Optional.fromNullable(stringListCache);
        }
        return stringListCache;
    }

    @Override
    public final LoadableList<ConversationParticipant> getTypingUsers() {
        LoadableList<ConversationParticipant> loadableList;
        if ((loadableList = this.statusCache.orNull()) == null) {
            // The list from the superclass is kept in statusCache for good. This override
            // therefore returns one object for the life of the model.
            loadableList = super.getTypingUsers();
            this.statusCache = com.google.common.base.Optional.fromNullable(loadableList);
        }
        return loadableList;
    }

    public final Value<List<ContactProfile>> getContactProfiles() {
        Value<List<ContactProfile>> value;
        if ((value = this.userListCache.orNull()) == null) {
            // The item cache is looked up under the "user" key for ContactProfile. The ItemMapper
            // combines it with the eager string list.
            final ItemCache itemCache = (ItemCache)this.repository.getCache(new ElementKey("user"), ContactProfile.class).get();
            value = new ItemMapper(this, this.getStringListCache(), itemCache);
            this.userListCache = com.google.common.base.Optional.fromNullable(value);
        }
        return value;
    }

    @Override
    public final LoadableList<UriRef> getLocalChannels() {
        LoadableList<UriRef> loadableList;
        if ((loadableList = this.configCache.orNull()) == null) {
            // Same scheme as getTypingUsers: the first list from the superclass is kept for the
            // life of the model.
            loadableList = super.getLocalChannels();
            this.configCache = com.google.common.base.Optional.fromNullable(loadableList);
        }
        return loadableList;
    }

    @Override
    public final LoadableList<RecentUpdateSubscription> getUserBlockedItems() {
        LoadableList<RecentUpdateSubscription> loadableList;
        if ((loadableList = this.recentUpdatesRef.get()) == null) {
            // Held only weakly, so a new super.getUserBlockedItems list is asked for once the old
            // one has been collected.
            loadableList = super.getUserBlockedItems();
            this.recentUpdatesRef = new WeakReference<LoadableList<RecentUpdateSubscription>>(loadableList);
        }
        return loadableList;
    }

    public final LoadableList<RecentUpdateSubscription> getPinnedList() {
        AbstractResultAdapter<RecentUpdateSubscription> abstractResultAdapter;
        if ((abstractResultAdapter = this.recentUpdatesAdapterRef.get()) == null) {
            // Returned as a LoadableList although it is cached as an AbstractResultAdapter.
            abstractResultAdapter = new ContactInvitationLoader(this);
            this.recentUpdatesAdapterRef = new WeakReference<AbstractResultAdapter<RecentUpdateSubscription>>(abstractResultAdapter);
        }
        return abstractResultAdapter;
    }

    public final LoadableList<OwnedStickerPack> getDefaultStatus() {
        LoadableList<OwnedStickerPack> loadableList;
        if ((loadableList = this.ownedStickerPacksRef.get()) == null) {
            // The filter is limited to packs where isOwner is true before the loader is built.
            final OwnedStickerPackFilter ownedStickerPackFilter = new OwnedStickerPackFilter();
            ownedStickerPackFilter.isOwner = com.google.common.base.Optional.of(true);
            loadableList = new StickerPackStickersLoader(this, ownedStickerPackFilter);
            this.ownedStickerPacksRef = new WeakReference<LoadableList<OwnedStickerPack>>(loadableList);
        }
        return loadableList;
    }

    public final AbstractResultAdapter<Subscription> getPresence() {
        AbstractResultAdapter<Subscription> abstractResultAdapter;
        if ((abstractResultAdapter = this.subscriptionsRef.get()) == null) {
            // An OwnerBackedList built with this model and cached weakly.
            abstractResultAdapter = new OwnerBackedList(this);
            this.subscriptionsRef = new WeakReference<AbstractResultAdapter<Subscription>>(abstractResultAdapter);
        }
        return abstractResultAdapter;
    }

    /**
     * category is used only when a new adapter is built; a still-cached adapter is returned whatever
     * category is passed.
     */
    public final LoadableList getRecordAdapter(final int category) {
        AbstractResultAdapter<NamedEntry> abstractResultAdapter;
        if ((abstractResultAdapter = this.namedEntriesRef.get()) == null) {
            // The category is passed on when a new CategorySortedList is built.
            abstractResultAdapter = new CategorySortedList(this, category);
            this.namedEntriesRef = new WeakReference<AbstractResultAdapter<NamedEntry>>(abstractResultAdapter);
        }
        return abstractResultAdapter;
    }

    public final AbstractResultAdapter<Entry> getMessageStream() {
        AbstractResultAdapter<Entry> abstractResultAdapter;
        if ((abstractResultAdapter = this.entriesRef.get()) == null) {
            // A ConversationGroupList cached weakly under entriesRef.
            abstractResultAdapter = new ConversationGroupList(this);
            this.entriesRef = new WeakReference<AbstractResultAdapter<Entry>>(abstractResultAdapter);
        }
        return abstractResultAdapter;
    }

    /**
     * includeProtected is used only when a new list is built; a still-cached list is returned
     * whatever includeProtected is passed.
     */
    public final LoadableList<RecentUpdate> getChannelFeed(final boolean includeProtected) {
        LoadableList<RecentUpdate> loadableList;
        if ((loadableList = this.notificationsRef.get()) == null) {
            // The flag is passed to UnreadMessageList when the list is built.
            loadableList = new UnreadMessageList(this, includeProtected);
            this.notificationsRef = new WeakReference<LoadableList<RecentUpdate>>(loadableList);
        }
        return loadableList;
    }

    public final LoadableList<AppInfo> getRegisteredApps() {
        LoadableList<AppInfo> loadableList;
        if ((loadableList = this.registeredAppsRef.get()) == null) {
            // Asks findPartnerApps for apps with the registered flag true. getUnregisteredApps
            // does the same with false.
            final RegisteredFilter registeredFilter = new RegisteredFilter();
            registeredFilter.setRegistered(true);
            loadableList = super.findPartnerApps(registeredFilter);
        }
        return loadableList;
    }

    public final LoadableList<AppInfo> getUnregisteredApps() {
        LoadableList<AppInfo> loadableList;
        if ((loadableList = this.unregisteredAppsRef.get()) == null) {
            final RegisteredFilter registeredFilter = new RegisteredFilter();
            registeredFilter.setRegistered(false);
            loadableList = super.findPartnerApps(registeredFilter);
        }
        return loadableList;
    }

    @Override
    public final PinnedUser getPinToUser(final String pin) {
        // Lowercasing with Locale.US keeps the lookup independent of the device locale, so "AB12"
        // always becomes "ab12".
        return super.getPinToUser(pin.toLowerCase(Locale.US));
    }

    @Override
    public final TriState getPinToUserDetails(final String pin) {
        return super.getPinToUserDetails(pin.toLowerCase(Locale.US));
    }

    private void setField(final String name, final Object value) {
        try {
            final List<JSONObject> list = new ArrayList<JSONObject>();
            // Builds the same {"name","value"} entry as setKeepChatHistory, so any JSON value can
            // be sent to the "global" list.
            list.add(new JSONObject().put("name", name).put("value", value));
            super.evict(NoOpRequest.requestListChange(list, "global"));
        }
        catch (final JSONException ex) {
            // JSON failures are rethrown unchecked here, so callers of the two wrappers below see
            // WrappedException rather than a log entry.
            throw new WrappedException(ex);
        }
    }

    public final void setJsonField(final String name, final JSONObject jsonObject) {
        // The cast to Object makes both wrappers call the same setField.
        this.setField(name, (Object)jsonObject);
    }

    public final void setBooleanField(final String name, final Boolean value) {
        this.setField(name, (Object)value);
    }

    public final void setPersonalMessage(final String personalMessage) {
        final ProfileChangeCommand profileChangeCommand = new ProfileChangeCommand();
        // Sets only the personalMessage key, like setDisplayName does for its field.
        profileChangeCommand.put("personalMessage", personalMessage);
        super.evict(profileChangeCommand);
    }

    public final boolean isLocationShared() {
        final ContactProfile currentUser = this.getCurrentUser();
        boolean showLocationTimezone;
        if (currentUser != null) {
            showLocationTimezone = currentUser.showLocationTimezone;
            // The stored flag counts only for a user in YES state. A null user or any other state
            // gives false.
            if (currentUser.state == TriState.YES) {
                return showLocationTimezone;
            }
        }
        showLocationTimezone = false;
        return showLocationTimezone;
    }

    public final void setTimezone(final boolean showLocationTimezone, final Context context) {
        try {
            final ProfileChangeCommand profileChangeCommand = new ProfileChangeCommand();
            profileChangeCommand.put("showLocationTimezone", showLocationTimezone);
            // The country comes from getCountryCode, so this may use location services, the SIM,
            // the profile or the locale before the command is sent.
            final ProfileChangeCommand location = profileChangeCommand.withLocation(this.getCountryCode(context));
            // The device's default time zone id is sent alongside the flag and country.
            location.put("timezone", TimeZone.getDefault().getID());
            super.evict(location);
        }
        catch (ObserverCancellationException ex) {}
    }

    public final void setLocale(final Context context) {
        try {
            final Locale locale = context.getResources().getConfiguration().locale;
            final String language = locale.getLanguage();
            final String country = locale.getCountry();
            final ProfileChangeCommand profileChangeCommand = new ProfileChangeCommand();
            // Joins language and country with an underscore. For example "en" and "US" become
            // "en_US", and an empty country gives "en_".
            profileChangeCommand.put("locale", language + "_" + country);
            super.evict(profileChangeCommand);
        }
        catch (ObserverCancellationException ex) {}
    }

    /**
     * Static, so it sends through Alaska.getMessageModel() rather than this instance. The value is
     * the nested object {"enabled":enabled}.
     */
    public static void setLocationReportingGlobal(final boolean enabled) {
        try {
            final JSONObject jsonObject = new JSONObject();
            final LinkedList<JSONObject> list = new LinkedList<JSONObject>();
            jsonObject.put("enabled", enabled);
            final JSONObject setting = new JSONObject();
            setting.put("name", "locationReporting").put("value", jsonObject);
            list.add(setting);
            Alaska.getMessageModel().evict(NoOpRequest.requestListChange(list, "global"));
        }
        catch (Exception ex) {
            BbmLog.logError(ex);
        }
    }

    public static void setAutoLargePicturesGlobal(final boolean enabled) {
        try {
            final LinkedList<JSONObject> list = new LinkedList<JSONObject>();
            final JSONObject setting = new JSONObject();
            // Unlike locationReporting, the value here is the plain boolean, not a nested object.
            setting.put("name", "autoLargePictures").put("value", enabled);
            list.add(setting);
            Alaska.getMessageModel().evict(NoOpRequest.requestListChange(list, "global"));
        }
        catch (Exception ex) {
            BbmLog.logError(ex);
        }
    }

    public final String getCountryCode(final Context context) {
        String countryCode;
        // The sources are tried in order: the geocoded last known location, then the SIM country.
        // The profile location and the locale country are used only when both are null.
        if ((countryCode = getLastKnownCountry(context)) == null && (countryCode = getSimCountryCode(context)) == null) {
            final String location = this.getCurrentUser().location;
            // A blank profile location falls back to the locale's country, which may be empty.
            if (StringUtil.isBlank(location)) {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }
            else {
                countryCode = location;
            }
        }
        return countryCode;
    }

    public static String getSimCountryCode(final Context context) {
        // The system telephony service is asked for the SIM state, and the SIM country is read
        // only when that state is SIM_STATE_READY.
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a ready SIM, null is returned so the caller falls back.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // The SIM ISO code is uppercased with Locale.US. For example "ca" becomes "CA",
            // matching the form Address.getCountryCode uses.
            return telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
        }
        return null;
    }

    private static String getLastKnownCountry(final Context context) {
        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        new Criteria().setAccuracy(Criteria.ACCURACY_COARSE);
        try {
            // Providers are tried in the order network, GPS, passive. The first non-null location
            // is geocoded and its result returned, even if that result is null, so later providers
            // are not tried.
            final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastKnownLocation != null) {
                return countryFromLocation(context, lastKnownLocation);
            }
            final Location lastKnownLocation2 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocation2 != null) {
                return countryFromLocation(context, lastKnownLocation2);
            }
            final Location lastKnownLocation3 = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (lastKnownLocation3 != null) {
                return countryFromLocation(context, lastKnownLocation3);
            }
        }
        catch (SecurityException ex) {
            BbmLog.logErrorWithException(ex, "Can't get Last Known Location from Location Manager", new Object[0]);
        }
        return null;
    }

    private static String countryFromLocation(final Context context, final Location location) {
        String countryCode = null;
        final Geocoder geocoder = new Geocoder(context);
        try {
            // Only one address is requested, and the country code of the first result is used.
            final List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                countryCode = addresses.get(0).getCountryCode();
            }
            return countryCode;
        }
        catch (IOException ex) {
            BbmLog.logErrorMessage("GeoCoder fails getting country code from location", new Object[0]);
            return null;
        }
    }

    public final void recordFileSent(final String text, final String filename, final List<String> to) {
        // File.length returns 0 for a missing file, so such a send still counts but adds nothing
        // to the total size.
        final long length = new File(filename).length();
        Alaska.getInstance();
        final UsageTracker eventTracker = Alaska.getEventTracker();
        ++eventTracker.sentFileCount;
        eventTracker.sentFileTotalSize = length + eventTracker.sentFileTotalSize;
        // A running average of total over count. For example, sizes 100 and 300 give a total of
        // 400, a count of 2 and an average of 200.
        eventTracker.sentFileAverageSize = eventTracker.sentFileTotalSize / eventTracker.sentFileCount;
        super.evict(NoOpRequest.fileTransferSend(text, filename, to));
    }

    public final void recordViewTime(final String text, final String filename, final List<String> to, final int viewTime) {
        try {
            // The ephemeral object {"viewTime":n} is attached to the send command so the recipient
            // side gets the view time.
            final JSONObject ephemeral = new JSONObject().put("viewTime", viewTime);
            Alaska.getInstance();
            final UsageTracker eventTracker = Alaska.getEventTracker();
            // Only 1, 3, 5, 10, 25 and 60 have buckets. Any other value, such as 7, raises only
            // timedPictureTotal.
            if (viewTime == 1) {
                ++eventTracker.timedPictureOneSecond;
            } else if (viewTime == 3) {
                ++eventTracker.timedPictureThreeSecond;
            } else if (viewTime == 5) {
                ++eventTracker.timedPictureFiveSecond;
            } else if (viewTime == 10) {
                ++eventTracker.timedPictureTenSecond;
            } else if (viewTime == 25) {
                ++eventTracker.timedPictureTwentyFiveSecond;
            } else if (viewTime == 60) {
                ++eventTracker.timedPictureSixtySecond;
            }
            ++eventTracker.timedPictureTotal;
            // The counters are updated before the command is built and sent, so a later failure
            // still leaves them raised.
            final FileTransferSendCommand command = NoOpRequest.fileTransferSend(text, filename, to);
            command.put("ephemeral", ephemeral);
            super.evict(command);
        }
        catch (JSONException ex) {
            BbmLog.logError(ex);
        }
        catch (NumberFormatException ex2) {
            BbmLog.logError(ex2);
        }
    }

    public final void recordEphemeralView(final String text, final String recipient, final int viewTime) {
        try {
            final JSONObject ephemeral = new JSONObject().put("viewTime", viewTime);
            Alaska.getInstance();
            final UsageTracker eventTracker = Alaska.getEventTracker();
            // Same buckets as recordViewTime. The message goes to the single recipient.
            if (viewTime == 1) {
                ++eventTracker.timedMessageOneSecond;
            } else if (viewTime == 3) {
                ++eventTracker.timedMessageThreeSecond;
            } else if (viewTime == 5) {
                ++eventTracker.timedMessageFiveSecond;
            } else if (viewTime == 10) {
                ++eventTracker.timedMessageTenSecond;
            } else if (viewTime == 25) {
                ++eventTracker.timedMessageTwentyFiveSecond;
            } else if (viewTime == 60) {
                ++eventTracker.timedMessageSixtySecond;
            }
            ++eventTracker.timedMessageTotal;
            // The single recipient is wrapped in a one-element list so it can use the same
            // textMessage builder as sendBroadcast.
            final TextMessageCommand command = NoOpRequest.textMessage(text, com.google.common.collect.Lists.newArrayList(new String[] { recipient }));
            command.put("ephemeral", ephemeral);
            super.evict(command);
        }
        catch (JSONException ex) {
            BbmLog.logError(ex);
        }
        catch (NumberFormatException ex2) {
            BbmLog.logError(ex2);
        }
    }

    /**
     * Points the mark-read task at the conversation key and starts it, so the conversation's
     * unread incoming messages are marked Read once they are loaded.
     */
    public final void markConversationRead(final String conversationUri) {
        final MarkReadState markReadState = this.markReadState;
        // The key is set before start, so the task works on this conversation. A later call
        // repoints the same task.
        markReadState.task.key = conversationUri;
        markReadState.task.start();
    }

    public final boolean hasPendingUpdates() {
        // True when either the weakly cached blocked-items list or the store's recent updates
        // reports isLoaded().
        return this.getUserBlockedItems().isLoaded() || super.getRecentUpdates().isLoaded();
    }

    public final ServiceStatus getConnectionStatus() {
        final ServiceStatus serviceStatus = this.serviceStatus.getValue();
        // A null status from the derived value is reported as STATUS_DISABLED, so callers never
        // get null.
        if (serviceStatus == null) {
            return ServiceStatus.STATUS_DISABLED;
        }
        return serviceStatus;
    }

    public static void markEphemeralViewed(final String id) {
        final JSONObject jsonObject = new JSONObject();
        final LinkedList<JSONObject> list = new LinkedList<JSONObject>();
        try {
            // Sends {"id":id,"viewed":true} to the "ephemeralMetaData" list.
            // markEphemeralScreenshot sends the same shape with "screenshot".
            jsonObject.put("id", id);
            jsonObject.put("viewed", true);
            list.add(jsonObject);
            // Static, so it sends through Alaska.getMessageModel() rather than an instance.
            Alaska.getMessageModel().evict(NoOpRequest.requestListChange(list, "ephemeralMetaData"));
        }
        catch (JSONException ex) {
            BbmLog.logError(ex);
        }
    }

    public static void markEphemeralScreenshot(final String id) {
        final JSONObject jsonObject = new JSONObject();
        final LinkedList<JSONObject> list = new LinkedList<JSONObject>();
        try {
            jsonObject.put("id", id);
            jsonObject.put("screenshot", true);
            list.add(jsonObject);
            Alaska.getMessageModel().evict(NoOpRequest.requestListChange(list, "ephemeralMetaData"));
        }
        catch (JSONException ex) {
            BbmLog.logError(ex);
        }
    }

    public final boolean isAdmin() {
        // This method and the four below each return the result of one ProtectionUtils check
        // applied to the current user. Read the delegate, not the method name, to see what is
        // tested.
        return ProtectionUtils.isProtectionAllowed(this.getCurrentUser());
    }

    public final boolean isMuted() {
        return ProtectionUtils.isProtectionSupported(this.getCurrentUser());
    }

    public final boolean isBlocked() {
        return ProtectionUtils.isProtectionPreferred(this.getCurrentUser());
    }

    public final boolean isFriend() {
        return ProtectionUtils.isAutoPassphrase(this.getCurrentUser());
    }

    public final boolean isPending() {
        return ProtectionUtils.isSupportedButNotAllowed(this.getCurrentUser());
    }

    /**
     * MAYBE is returned while the typing list reports isLoaded(). Otherwise YES is returned if a
     * participant id equals participantId, compared null-safely, and NO if none does.
     */
    @Override
    public final TriState getTypingUserDetails(final String participantId) {
        // Both calls return the same list object, because getTypingUsers keeps it in statusCache.
        if (!this.getTypingUsers().isLoaded()) {
            final Iterator<ConversationParticipant> iterator = this.getTypingUsers().getValue().iterator();
            // The loop exits with NO once the iterator is exhausted, and falls through to YES on
            // the first id equal to participantId.
            do {
                if (!iterator.hasNext()) {
                    return TriState.NO;
                }
            } while (!TextUtils.equals(iterator.next().getId(), participantId));
            return TriState.YES;
        }
        return TriState.MAYBE;
    }
}

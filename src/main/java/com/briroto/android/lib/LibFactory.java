/*
 * Builds the library's implementation objects and returns them through their interface types, so
 * callers never name the concrete classes. Most methods given an Android Context wrap its
 * application context in a GContextHolder from HalFactory before constructing anything.
 * Platform-facing pieces such as HTTP connections, handlers, directories and local contacts
 * providers also come from HalFactory, while invite, URI and return-URI work is forwarded to
 * InviteTypes, UriParser and UrlGenerator. The class has no fields, so calls do not depend on each
 * other. HttpJob relies on it for a new connection on each run and for its back-off policy.
 */
package com.briroto.android.lib;

import android.content.Context;

import com.briroto.android.api.GApiStatus;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GGeoTrigger;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrackBuilder;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.core.GRegion;
import com.briroto.android.core.GStorageUnit;
import com.briroto.android.hal.GContactsProvider;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GHttpConnection;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

public class LibFactory
{
    //	--------------------------------------------------------------------------------
    //	Factory APIs
    //	--------------------------------------------------------------------------------

    public static GApiStatus createApiStatus(String message)
    {
        return new ApiStatusImpl(message);
    }

    /**
     * Wraps context.getApplicationContext() rather than the context passed in, then defers to the
     * GContextHolder overload below.
     */
    public static GBriroto createBriroto(Context context, String apiKey, String eventSubstream, String initialUrl)
    {
    	GContextHolder contextHolder = HalFactory.createContextHolder(context.getApplicationContext());
        return createBriroto(contextHolder, apiKey, eventSubstream, initialUrl);
    }

    /**
     * initialUrl must be non-null, because replaceFirst and startsWith are called on it directly.
     */
    public static GBriroto createBriroto(GContextHolder contextHolder, String apiKey, String eventSubstream, String initialUrl)
    {
        // The URL's scheme, when it has one, says whether SSL is used: "http://" turns it off.
        BrirotoImpl briroto = new BrirotoImpl(contextHolder, apiKey, eventSubstream, initialUrl.replaceFirst("^https?://", ""));
        briroto.getServerPost().enableSsl(!initialUrl.startsWith("http://"));
        return briroto;
    }

	public static GLocationPrivate createLocation(long time, double lat, double lng) 
	{
		// Only time and coordinates are known, so the five remaining float fields get Float.NaN.
		// Code reading those fields must test them with Float.isNaN, since NaN == NaN is false.
		return new Location(time, lat, lng, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
	}

	public static GRegion createRegion(double lat, double lng, double radius, String name)
	{
		return new RegionImpl(lat, lng, radius, 0.0, name);
	}

	public static GLocationProfile createProfile(int profileType, int mode, int source, int priority, double distance, int retryDelay)
	{
		LocationProfileImpl profile = new LocationProfileImpl();
		profile.setProfile(profileType);
		profile.setMode(mode);
		profile.setSource(source);
		profile.setPriority(priority);
		profile.setDistance(distance);
		// retryDelay is stored through setTimeout, so the profile's timeout holds the value called
		// retryDelay here.
		profile.setTimeout(retryDelay);
		return profile;
	}

	public static GTrackPrivate createTrack()
	{
		return new TrackImpl();
	}
	
	public static GUserPrivate createUser()
	{
		return new UserImpl();
    }

    public static GTicketPrivate createTicket(boolean reportErrors)
    {
        return new TicketImpl(reportErrors);
    }

    public static GGroupPrivate createGroup(boolean active)
    {
        return new GroupImpl(active);
    }

    public static GInvite createInvite(int type, String name, String address)
    {
        // Invite construction is left to InviteTypes, which also backs the type conversions
        // further down, so both agree on what each type value means.
        return InviteTypes.createInvite(type, name, address);
    }
    
    public static GInvite createInvite(int type, String name, String address, String providerId)
    {
        return InviteTypes.createInvite(type, name, address, providerId);
    }

    public static GPlace createPlace(double lat, double lng, String address)
    {
        return new PlaceImpl(lat, lng, address);
    }

	public static GGroupMemberPrivate createGroupMember(GUser user, GTicket ticket)
	{
		return new GroupMemberImpl(user, ticket);
	}

    //	--------------------------------------------------------------------------------
    //	Contacts APIs
    //	--------------------------------------------------------------------------------

	public static GContactsManager createContactsManager()
	{
		return new ContactsManagerImpl();
	}

    public static GContactsProvider createLocalContactsProvider(GBriroto briroto, Context context)
    {
        // The provider is registered with the Briroto content resolver before being returned.
        // briroto must be a GBrirotoPrivate, or the cast throws ClassCastException.
        GContactsProvider provider = HalFactory.createLocalContactsProvider(context);
        ((GBrirotoPrivate)briroto).getContentResolver().registerProvider(new ContactsProviderWrapper(provider));
        // The caller receives the bare provider, while the resolver holds the
        // ContactsProviderWrapper around it.
        return provider;
    }

    //	--------------------------------------------------------------------------------
    //	Calendar APIs
    //	--------------------------------------------------------------------------------

    public static GCalendarManager createCalendarManager()
    {
        return new CalendarManagerImpl();
    }

    public static GCalendarEvent createCalendarEvent(String eventId, boolean allDay, long startTime,
                                                     String subject, GInvite organizer, GArray<GInvite> attendees)
    {
        return new CalendarEventImpl(eventId, allDay, startTime, subject, organizer, attendees);
    }

    //	--------------------------------------------------------------------------------
    //	Phone APIs
    //	--------------------------------------------------------------------------------

    public static GPhoneFavorite createPhoneFavorite(String label, String number, int type)
    {
    	return new PhoneFavoriteImpl(label, number, type);
    }

    //	--------------------------------------------------------------------------------
    //	Cache APIs
    //	--------------------------------------------------------------------------------

    public static GMemoryCache createMemoryCache(int halfCapacityDivider, int maxCacheItems)
    {
        // Both cache limits go straight to MemoryCacheImpl, and this factory checks neither.
        return new MemoryCacheImpl(halfCapacityDivider, maxCacheItems);
    }

    //	--------------------------------------------------------------------------------
    //	Notification APIs
    //	--------------------------------------------------------------------------------

    /**
     * Creates GNotificationCenter
     * @param context
     * @return New notification center
     */
    public static GNotificationCenter createNotificationCenter(Context context, String profile)
    {
        // Uses the application context, as in createBriroto.
        GContextHolder contextHolder = HalFactory.createContextHolder(context.getApplicationContext());
        return new NotificationCenterImpl(contextHolder, profile);
    }

    //	--------------------------------------------------------------------------------
    //	Push APIs
    //	--------------------------------------------------------------------------------

    /**
     * Creates persistent channel
     * @param handler Handler used by the channel
     * @return Persistent channel instance
     */
    public static PersistentChannel createPersistentChannel(GHandler handler)
    {
        return new PersistentChannel(handler);
    }

    //	--------------------------------------------------------------------------------
    //	Extension APIs
    //	--------------------------------------------------------------------------------

    public static GExtensionManager createExtensionManager()
    {
        return new ExtensionManager();
    }

    //	--------------------------------------------------------------------------------
    //	Person APIs
    //	--------------------------------------------------------------------------------

    public static GPerson createPerson(long id, String name, String primaryPhone, String primaryEmail, String avatarUrl)
    {
        return new PersonLocal(id, name, primaryPhone, primaryEmail, avatarUrl);
    }

    public static GConfigPrivate createConfig()
    {
        return new ConfigImpl();
    }

    public static GImagePrivate createImage(GDrawable drawable)
    {
        // With no URL, the image is defined by the drawable alone; the overload below also
        // supplies a URL.
        return new ImageImpl(null, drawable);
    }

    public static GImagePrivate createImage(String url, GDrawable drawable)
    {
        return new ImageImpl(url, drawable);
    }

    public static GEventSink createEventSink(String name)
    {
        return new DelegatingEventSink(name);
    }

    public static GStorageUnit createStorage(Context context, String filename)
    {
        GContextHolder contextHolder = HalFactory.createContextHolder(context.getApplicationContext());
        StorageImpl storage = new StorageImpl();
        // init is called with the application context holder and the filename before the unit is
        // returned, so callers never receive it uninitialized.
        storage.init(contextHolder, null, null, filename);
        return storage;
    }

    public static void wipeUsers(Context context, String filename)
    {
        // The Context goes to HalFactory as given, not as its application context. When
        // openDirectory returns null, nothing is wiped and the caller is not told.
        GDirectory directory = HalFactory.openDirectory(context, null, true);
        if (null != directory)
        {
            UserStorageHelper.wipe(directory, filename);
        }
    }

    //	--------------------------------------------------------------------------------
    //	Lite APIs
    //	--------------------------------------------------------------------------------

    public static GBrirotoLite createBrirotoLite(GBriroto briroto)
    {
        // Wraps the GBriroto passed in rather than building a new one.
        return new BrirotoLiteImpl(briroto);
    }

    public static GTicketLite createTicketLite(int type, String id, GPlace destination)
    {
        return new TicketLiteImpl(type, id, destination);
    }

    public static GUri createUri(String uri)
    {
        // Parsing is left to UriParser, and its result is returned as is.
        return UriParser.parse(uri);
    }

    public static GTrackBuilder createTrackBuilder()
    {
        return new TrackBuilderImpl();
    }

    public static GJobQueue createJobQueue(GHandler handler)
    {
        return new JobQueueImpl(handler);
    }

    public static String inviteTypeEnumToString(int type)
    {
        return InviteTypes.enumToString(type);
    }

    public static int inviteTypeStringToEnum(String type)
    {
        return InviteTypes.stringToEnum(type);
    }

    public static int guessInviteType(String address)
    {
        // Infers an invite type number from the address alone, as decided by
        // InviteTypes.guessType.
        return InviteTypes.guessType(address);
    }

    public static String generateReturnUri(GBriroto briroto, String prefix, GTicket ticket, String inviteId, String viewerId)
    {
        // The return URI is built by UrlGenerator from the prefix, the ticket and the invite and
        // viewer ids.
        return UrlGenerator.generateReturnUri(briroto, prefix, ticket, inviteId, viewerId);
    }

    public static GGeoTrigger createGeoTrigger(String identifier, boolean isSingleFire, GTicket ticket, GLatLng center, double radiusMeters, int notifyOnEvent)
    {
        return new GeoTriggerImpl(identifier, isSingleFire, ticket, center, radiusMeters, notifyOnEvent);
    }

    public static GHttpConnection createHttpConnection()
    {
        // HttpJob.onProcess calls this at the start of every run, so each attempt, retries
        // included, opens a fresh connection instead of reusing the previous one.
        return HalFactory.createHttpConnection();
    }

    public static GBackOffPolicy createExponentialBackOff()
    {
        // HttpJob creates one policy per job in a field initializer. The job reads connect, read
        // and platform timeouts from it and asks it for each retry delay. The job resets it after
        // success, after cancel and in reset().
        return new ExponentialBackOff();
    }

    public static GHandler createHandler()
    {
        // Handlers come from HalFactory; createJobQueue and createPersistentChannel each take one
        // as an argument.
        return HalFactory.createHandler();
    }
}

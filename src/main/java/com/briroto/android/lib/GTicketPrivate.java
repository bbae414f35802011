package com.briroto.android.lib;

import com.briroto.android.api.GAppProfile;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.GPersistable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Internal interface of a ticket
 */
public interface GTicketPrivate extends GTicket, GPersistable {
    /**
     * Apply ticket state change
     * @param newState           New state that should be applied
     * @return True if state change was successful
     */
    boolean setState(int newState);

    /**
     * Returns the next timestamp of the ticket
     * @return Next timestamp
     */
    long getNext();

    /**
     * Sets the next timestamp
     * @param next Next time
     */
    void setNext(long next);

    /**
     * Sets the destination place
     * @param destination Destination place
     */
    void setDestination(GPlace destination);

    /**
     * Sets the request code of this ticket.
     * @param requestCode ticket request code
     */
    void setRequestCode(String requestCode);

    /**
     * Sets the ticket code
     * @param code Ticket code to set
     */
    void setCode(String code);

    /**
     * Updates the watching state.
     * @return True if the state was updated
     */
    boolean updateWatchingState();

    /**
     * Sets the ticket id.
     * @param id Ticket id
     */
    void setId(String id);

    /**
     * Sets the start time of the ticket
     * @param startTime Time at which the ticket starts
     */
    void setStartTime(long startTime);

    /**
     * Sets the estimated arrival time
     * @param eta Estimated arrival time
     */
    void setEta(long eta, long etaTs);

    /**
     * ETA value without the processing the public getters may apply.
     */
    long getEtaRaw();

    /**
     * Sets the timestamp of the estimated arrival time
     * @param etaTs Timestamp of the estimated arrival time
     */
    void setEtaTs(long etaTs);
	/**
	 * Returns the timestamp stored by setEta or setEtaTs.
	 */
	long getEtaTs();

    /**
     * Sets duration of the ticket
     * @param duration Ticket duration
     */
    void setDuration(int duration);

    /**
     * Gets the duration property value without applying any additional processing
     * @return Duration
     */
    int getDurationRaw();

    /**
     * Set the ticket's app profile.
     * @param owner The app profile for this ticket.
     */
    void setOwner(GAppProfile owner);

    /**
     * Set the transportation mode for this ticket
     * @param travelMode
     */
    void setTravelMode(GTravelMode travelMode);

    /**
     * Set the route on this ticket
     * @param route Route to set
     */
    void setRoute(GTrack route);

    /**
     * Sets an optional message string to be associated with this ticket
     * @param message Message to set
     */
    void setMessage(String message);

    /**
     * Set the value of the source property
     * @param source Source value that should become new value of the property
     */
    void setSource(String source);

    /**
     * Sets ticket as current user's own ticket
     * @param isMine Indicates that ticket is an owned ticket
     */
    void setMine(boolean isMine);

    /**
     * Attaches the ticket to the briroto object and its parent
     * @param briroto
     */
    void setBriroto(GBrirotoPrivate briroto, GTicketParent ticketHandler);

    /**
     * Returns the briroto object of the ticket.
     * @return The parent briroto object.
     */
    GBrirotoPrivate getBriroto();

    /**
     * Notifies the ticket that visibility changed.
     */
    void visibilityChanged();

    /**
     * True while the ticket's route may be shown to its viewers.
     */
    boolean isVisible();

    void setName(String name);

    /**
     * Clears a property of the ticket
     */
    void clearProperty(long key, String subKey);

    /**
     * Turn ticket into standalone ticket.
     */
    void setStandalone(boolean standalone);

    /**
     * Is this ticket a standalone ticket?
     */
    boolean isStandalone();

    /**
     * Applies state updates
     */
    boolean updateState(long now);

    /**
     * Sets the expiration time
     * @param now       Current time
     * @param visible   Current visibility state
     */
    void setExpireTime(long now, boolean visible);

    /**
     * Sets the XOA region of the ticket.
     */
    void setXoaRegion(GRegion region);

    /**
     * Sets ticket duration and ETA based on the results from routing
     *
     * @param duration  New duration that ticket should assume
     */
    void updateEta(int duration, long eta, long etaTs, int distance, GTrack route);

    /**
     * Update travel mode
     * @param travelMode Travel mode
     */
    void updateTravelMode(GTravelMode travelMode);

    /**
     * Activates or deactivates the ticket
     * @param active Indicates that ticket should be activated
     */
    void setActive(boolean active);

    /**
     * Returns raw completed state of the ticket
     * @return Raw completed state of the ticket
     */
    boolean isCompletedRaw();

    /**
     * Marks the ticket as completed
     */
    void setCompleted();

    /**
     * Adds invite to the ticket
     * @param invite New invite that should be added to the ticket
     */
    void addInviteCore(GInvite invite);

    /**
     * Removes invite from the ticket
     * @param invite Invite
     */
    void removeInvite(GInvite invite, boolean removePhone);

    /**
     * Removes all invites from the ticket
     */
    void removeAllInvites();

    /**
     * Merges another ticket into this ticket
     * @param otherTicket Source ticket
     * @param briroto     Briroto object
     * @param isEdit      Indicates that update is made based on edit operation
     */
    void merge(GTicketPrivate otherTicket, GBrirotoPrivate briroto, boolean createInvite, boolean isEdit);

    /**
     * Generates URI for this ticket
     * @return URI of the ticket
     */
    String generateUri();

    /**
     * Returns the ticket's provider ID.
     * @return The ticket's provider ID.
     */
    String getProviderId();

    /**
     * Returns the ticket's provider data.
     * @return The ticket's provider data.
     */
    GPrimitive getProviderData();


    /**
     * Partner codes are boxed Long keys; getPartner expects one of these keys.
     */
    Enumeration<Long> getPartners();
    GPrimitive getPartner(Long code);
    String getRequestCode();
    GRegion getXoaRegion();

    /**
     * Properties map keyed by long id; setProperties replaces it as a whole, while setProperty
     * changes one key and sub-key.
     */
    Hashtable<Long, GPrimitive> getProperties();
    void setProperties(Hashtable<Long, GPrimitive> properties);
    void setProperty(long key, String subKey, GPrimitive value);

	/**
	 * Gets the parent of the ticket
	 * @return	Parent object
	 */
	GTicketParent getParent();

	/**
	 * Gets the value of the source property.
	 */
	String getSource();
}

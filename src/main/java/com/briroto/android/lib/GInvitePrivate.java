package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GServerError;
import com.briroto.android.core.GPersistable;

/**
 * Writable side of an invite. These setters are not part of GInvite. It is also GPersistable, so
 * its state can be saved and restored.
 */
public interface GInvitePrivate extends GInvite, GPersistable
{
    /**
     * Set the ticket id.
     * @param ticketId	    Server's id for the ticket.
     */
    void setTicketId(String ticketId);

    /**
     * Set the Briroto object to which this invite is attached.
     * @param briroto   Briroto object
     */
    void setBriroto(GBrirotoPrivate briroto);

    /**
     * Get the briroto object attached to this invite.
     * @return briroto object
     */
    GBrirotoPrivate getBriroto();

    /**
     * Set the time the invite was created.
     *
     * @param created  The time the invite was created
     */
    void setCreatedTime(long created);

    /**
     * Set the time the invite was last viewed.
     *
     * @param viewed  The timestamp of the last view
     */
    void setLastViewTime(long viewed);

    /**
     * Get access to the server's ticket id.
     * @return String identifier for the ticket
     */
    String getTicketId();

    /**
     * Set the error of the invite.
     *
     * @param error	The error of the invite.
     */
    void setError(GServerError error);

    /**
     * Set the invite's name.
     *
     * @param name	The name of the invite.
     */
    void setName(String name);

    /**
     * Set the invite's address.
     *
     * @param address	The address of the invite.
     */
    void setAddress(String address);

    /**
     * Set the invite's message.
     *
     * @param message	The message associated with the invite.
     */
    void setMessage(String message);

    /**
     * Get the invite's message.
     *
     * @return The message associated with the invite.
     */
    String getMessage();

    /**
     * Set this invite's type.
     *
     * @param type	Invite's type
     */
    void setType(int type);

    /**
     * Set the invite code.
     *
     * @param code	 Invite code
     */
    void setCode(String code);

    /**
     * Set the invite's url.
     *
     * @param url   URL at which the invite is available
     */
    void setUrl(String url);

    /**
     * Set the viewing count.
     *
     * @param count	The number of recent viewers.
     */
    void setViewing(int count);

    /**
     * Set the viewers count.
     *
     * @param count The number of ticket viewers.
     */
    void setViewers(int count);

    /**
     * Set whether invite was created in 'create-only' mode
     * @param createOnly State of the 'create-only' flag
     */
    void setCreateOnly(boolean createOnly);

    /**
     * Set the person object.
     *
     * @param person A person object.
     */
    void setPerson(GPerson person);

    /**
     * Get the person object.
     *
     * @return The person object.
     */
    GPerson getPerson();

    /**
     * Set the avatar image.
     *
     * @param avatar Image to be set as the avatar image.
     */
    void setAvatar(GImage avatar);

    /**
     * Get the avatar image.
     *
     * @return The avatar image.
     */
    GImage getAvatar();

    /**
     * Set the state of this invite.
     *
     * @param state Invite's state
     */
    void setState(int state);

    /**
     * Free-form subtype string, kept apart from the numeric type set by setType.
     */
    void setSubtype(String subtype);

    /**
     * Text value held apart from the message set by setMessage.
     */
    void setText(String text);
}

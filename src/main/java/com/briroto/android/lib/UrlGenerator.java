package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Internal helper class to generate URIs from GTicket objects.
 */
public class UrlGenerator
{
    /**
     * Generates a Briroto URI representing the supplied GTicket instance
     *  with the specified source string.
     * @param   ticket      GTicket instance.
     * @param   source      Value to use as the source for the ticket (i.e. MyApp).
     * @return  String URI for the supplied GTicket instance.
     */
    public static String generateUri(GTicket ticket, String source)
    {
        // The default scheme already ends in '?', so the parameters appended next need no
        // separator of their own.
        return generateUri(ticket, Helpers.staticString("briroto3:?"), source);
    }

    /**
     * Generates a Briroto URI representing the supplied GTicket instance
     *  with the specified base URI and source string.
     * @param   ticket      GTicket instance.
     * @param   baseUri     Base URI scheme to use.
     * @param   source      Value to use as the source for the ticket (i.e. MyApp).
     * @return  String URI for the supplied GTicket instance.
     */
    public static String generateUri(GTicket ticket, String baseUri, String source)
    {
        // Parameters are written in a fixed order. Only "src=" has no leading '&'. With an empty
        // source, the first parameter written still starts with '&' right after the base URI.
        StringBuilder uri = new StringBuilder(1024);

        if (!Helpers.isEmpty(baseUri)) {
            // Add our starting scheme
            uri.append(baseUri);
        }

        // Add source parameter
        if (!Helpers.isEmpty(source)) {
            uri.append("src=");
            uri.append(Helpers.urlEncode(source));
        }

        // Add a list of the invite Uri's
        String inviteList = serializeInvites(ticket, false);
        // Invite URLs are left out here. Only the return URI asks serializeInvites for them.
        if (!Helpers.isEmpty(inviteList)) {
            uri.append("&recipients=");
            uri.append(Helpers.urlEncode(inviteList));
        }

        // Add duration
        int duration = ticket.getDuration();
        // A duration of zero or less is left out entirely, unlike the return URI, which always
        // writes it.
        if (duration > 0) {
            uri.append("&duration=");
            uri.append(duration);
        }

        // Add our message
        String msg = ticket.getMessage();
        if (!Helpers.isEmpty(msg)) {
            uri.append("&message=");
            uri.append(Helpers.urlEncode(msg));
        }

        // Add destination
        GPlace dest = ticket.getDestination();
        // A destination without a location is not written at all, not even its name.
        if ((dest != null) && dest.hasLocation()) {
            uri.append("&destination=");
            uri.append(Helpers.urlEncode(serializePlace(dest)));
        }

        // Add the name
        String name = ticket.getName();
        if (!Helpers.isEmpty(name)) {
            uri.append("&name=");
            uri.append(Helpers.urlEncode(name));
        }

        return uri.toString();
    }

    /**
     * Only the first '?' is examined. If it lies at or after pos, the first '#' is checked next,
     * so "a#b?c" with pos 5 is true through the '?' at index 3.
     */
    public static boolean hasQueryStartBefore(String url, int pos)
    {
        boolean result = false;
        int value = url.indexOf('?');
        if ((-1 != value) && (value < pos)) {
            result = true;
        }
        else {
            value = url.indexOf('#');
            if ((-1 != value) && (value < pos)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null when baseUri is empty or ticket is null; nothing is built in that case.
     */
    public static String generateReturnUri(GBriroto core, String baseUri, GTicket ticket, String event, String context)
    {
        String returnUri = null;
        if (!Helpers.isEmpty(baseUri) && (ticket != null)) {
            StringBuilder uri = new StringBuilder(2048);
            uri.append(baseUri);

            generateReturnUri(core, uri, true, hasQueryStartBefore(baseUri, baseUri.length()) ? '&' : '?', ticket, event, context);
            returnUri = uri.toString();
        }
        return returnUri;
    }

    /**
     * Builds the return parameters without a base URI. The separator is written only when
     * addSeparator is true.
     */
    public static String generateReturnUri(GBriroto core, boolean addSeparator, char separator, GTicket ticket, String event, String context)
    {
        StringBuilder uri = new StringBuilder(2048);
        generateReturnUri(core, uri, addSeparator, separator, ticket, event, context);
        return uri.toString();
    }

    /**
     * Appends the return parameters describing a ticket to the supplied URI builder.
     * @param core core instance
     * @param uri builder the return parameters are appended to
     * @param addSeparator true if separator should be added before return parameters
     * @param separator character which separates return parameters from the base URI
     * @param ticket to use in producing return URI
     */
    public static void generateReturnUri(GBriroto core, StringBuilder uri, boolean addSeparator, char separator, GTicket ticket, String event, String context)
    {
        // gly_duration and gly_remaining are always written, even when zero. This is why only the
        // optional parameters after them start with '&'.
        if (addSeparator) {
            uri.append(separator);
        }

        // Add duration
        uri.append("gly_duration=");
        uri.append(ticket.getDuration());

        // Add remaining
        uri.append("&gly_remaining=");
        uri.append(remainingTime(core, ticket));

        // Add a list of the invite Uri's
        String inviteList = serializeInvites(ticket, true);
        if (!Helpers.isEmpty(inviteList)) {
            uri.append("&gly_recipients=");
            uri.append(Helpers.urlEncode(inviteList));
        }

        // Add our message
        String msg = ticket.getMessage();
        if (!Helpers.isEmpty(msg)) {
            uri.append("&gly_message=");
            uri.append(Helpers.urlEncode(msg));
        }

        // Add destination
        GPlace dest = ticket.getDestination();
        if ((dest != null) && dest.hasLocation()) {
            uri.append("&gly_destination=");
            uri.append(Helpers.urlEncode(serializePlace(dest)));
        }

        // Add event
        if (!Helpers.isEmpty(event)) {
            uri.append("&gly_event=");
            uri.append(Helpers.urlEncode(event));
        }

        // Add context
        if (!Helpers.isEmpty(context)) {
            uri.append("&gly_context=");
            uri.append(Helpers.urlEncode(context));
        }
    }

    /**
     * Helper function to compute the remaining time before the ticket expires.
     * @return amount of time remaining, never negative
     */
    private static long remainingTime(GBriroto core, GTicket ticket)
    {
        // The result is clamped to zero for tickets already expired. For example, an expire time
        // of 10000 and a core time of 12000 give -2000, which becomes 0.
        long remainingTime = ticket.getExpireTime() - core.getTime();
        remainingTime = Math.max(0, remainingTime);
        return remainingTime;
    }

    /**
     * Returns null for an invite of an unlisted type, or for a listed type that lacks the address
     * it requires. serializeInvites drops those nulls.
     */
    private static GPrimitive inviteToPrimitive(GInvite invite, boolean addUrl)
    {
        GPrimitive value = CoreFactory.createPrimitive(2);
        boolean validValue = false;

        int type = invite.getType();
        String label = invite.getName();
        String address = invite.getAddress();

        // Add the details relevant to this type
        switch (type) {
            // These types are written only when they have a non-empty address. Without one the
            // invite is dropped.
            case 1:
            case 2:
            case 3:
            case 8:
                // Only write out invites with proper addresses
                if (!Helpers.isEmpty(address)) {
                    // Write out the address and name
                    value.put(Helpers.staticString("address"), address);

                    // Write out the label
                    if (!Helpers.isEmpty(label)) {
                        value.put(Helpers.staticString("name"), label);
                    }

                    validValue = true;
                }
                break;
            // These types are kept with no address or name; only type, brand and, if requested,
            // url are written.
            case 4:
            case 5:
            case 9:
            case 10:
                // Only the common details are written for these types
                validValue = true;
                break;
            // This type is always kept; name and address are both optional.
            case 6:
                // Write out the label
                if (!Helpers.isEmpty(label)) {
                    value.put(Helpers.staticString("name"), label);
                }

                // Write out the address
                if (!Helpers.isEmpty(address)) {
                    value.put(Helpers.staticString("address"), address);
                }

                validValue = true;
                break;
            // Visibility travels inside the address string as a one-character prefix. A visible
            // invite with address "abc" is written as "#abc", a hidden one as "!abc".
            case 7:
                if (!Helpers.isEmpty(address)) {
                    // Add a # if visible, otherwise ! to encode the Boolean
                    String encoded = (invite.isVisible() ? "#" : "!") + address;
                    value.put(Helpers.staticString("address"), encoded);
                    if (!Helpers.isEmpty(label)) {
                        value.put(Helpers.staticString("name"), label);
                    }
                    validValue = true;
                }
                break;

            // This is the only type that writes a subtype. It is kept even when every field is
            // empty.
            case 11:
                {
                    String subtype = invite.getSubtype();
                    if (!Helpers.isEmpty(subtype)) {
                        value.put (Helpers.staticString("subtype"), subtype);
                    }
                    if (!Helpers.isEmpty(label)) {
                        value.put(Helpers.staticString("name"), label);
                    }
                    if (!Helpers.isEmpty(address)) {
                        value.put(Helpers.staticString("address"), address);
                    }
                    validValue = true;
                }
                break;
        }

        // Type, brand and url are added only after the switch has accepted the invite. An
        // unmatched type leaves validValue false.
        if (validValue) {
            // Write out the type
            value.put(Helpers.staticString("type"), InviteTypes.typeToString(type));

            // Add 'brand'
            String brand = invite.getBrand();
            if (!Helpers.isEmpty(brand)) {
                value.put(Helpers.staticString("brand"), brand);
            }

            // url requested
            if (addUrl) {
                // Add the URL
                String url = invite.getUrl();
                if (!Helpers.isEmpty(url)) {
                    value.put(Helpers.staticString("url"), url);
                }
            }
        }
        else {
            value = null;
        }
        return value;
    }

    /**
     * Returns null only when the ticket has no invites, so the caller omits the parameter. If
     * every invite is rejected, an array with no elements is still serialized.
     */
    private static String serializeInvites(GTicket ticket, boolean addUrls)
    {
        String result = null;
        GArray<GInvite> inviteList = ticket.getInvites();
        int inviteCount = inviteList.length();
        if (inviteCount != 0) {
            // The list uses type code 1 and each invite code 2, the same codes parseInvites
            // requires when reading recipients back.
            GPrimitive inviteArray = CoreFactory.createPrimitive(1);
            for (int ii = 0; ii < inviteCount; ++ii) {
                GInvite invite = inviteList.at(ii);
                GPrimitive inviteValue = inviteToPrimitive(invite, addUrls);
                if (inviteValue != null) {
                    inviteArray.put(inviteValue);
                }
            }
            result = JsonSerializer.toString(inviteArray);
        }
        return result;
    }

    /**
     * The keys here match the ones parseDestination reads. Latitude and longitude are always
     * written; the name only when non-empty.
     */
    private static String serializePlace(GPlace place)
    {
        GPrimitive dest = CoreFactory.createPrimitive(2);

        // Write out the label
        String label = place.getName();
        if (!Helpers.isEmpty(label)) {
            dest.put(Helpers.staticString("name"), label);
        }

        // Write out the coordinates
        dest.put(Helpers.staticString("latitude"), place.getLatitude());
        dest.put(Helpers.staticString("longitude"), place.getLongitude());

        // serialize
        return JsonSerializer.toString(dest);
    }
}

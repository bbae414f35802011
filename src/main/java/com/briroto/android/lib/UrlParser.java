package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Internal helper class to parse strings and pages for data in appropriate Briroto formats.
 */
public class UrlParser extends UrlParserDepr
{
    // private members
    private String basePath;
    private String source;
    private String _name;
    private GPlace destination;
    /**
     * The group and code lists stay null until the first entry is added, so their getters return
     * null when nothing was found.
     */
    private GVector<String> publicGroups;
    private GVector<String> inviteCodes;
    private GVector<GInvite> invites;
    private long flags;
    private String retUrl;
    private String retCancelUrl;
    private String callbackPackage;
    private String callbackAction;
    private String launchMode;
    private String context;
    private String initialNickname;
    private String initialAvatar;
    private String server;
    private String viewer;
    private String screen;
    private String logLevel;

    /**
     * Creates a UrlParser instance.
     */
    public UrlParser ()
    {
        // -1 marks duration as not set. getTicket applies any value of zero or more, so a parsed
        // duration of 0 still produces a ticket.
        duration = -1;
        flags = 0;
    }

    /**
     * Parses the string for url's beginning with certain prefixes.
     * @param   text        String of text to parse.
     * @param   prefixes    Array of strings that identify the beginning of an URI.
     * @param   parseQueryParams if true parse URL query parameter; otherwise don't
     * @return  Boolean indicating whether any data was parsed.
     */
    public boolean parseUrls(String text, GArray<String> prefixes, boolean parseQueryParams)
    {
        // Scans text for one or more URLs. Returns true if any query string found yields data.
        boolean parsed = false;

        // Check for null/empty string
        if (!Helpers.isEmpty(text)) {
            int length = text.length();

            // Create lowercase copy of input string for case-agnostic searching
            String testUrl = text.toLowerCase();

            // toLowerCase can change a string's length for some characters, which would misalign
            // indexes between testUrl and text. In that case matching falls back to the original,
            // case-sensitive text.
            if( testUrl.length() != length ) {
                testUrl = text;
            }

            // Extract prefix count and prepare our characters array
            int numPrefix = prefixes.length();
            // chars always has the same length as text, so indexes into it are valid for text as
            // well.
            char[] chars = testUrl.toCharArray();

            for( int i = 0; i < length;  ) {
                int found = 0;
                String prefix = null;
                int s = i;

                // Prefixes are tried in array order, and the first one found anywhere after s
                // wins. This holds even when a later prefix occurs earlier in the text, so order
                // in the array matters.
                for( ; found < numPrefix; found++ ) {
                    prefix = prefixes.at(found);
                    i = testUrl.indexOf( prefix, s );
                    if( i >= 0 ) {
                        i += prefix.length();
                        break;
                    }
                }

                // If we did not find a prefix, we're done
                if( found >= numPrefix ) {
                    break;
                }

                // If the prefix contains a server name, parse it out.
                if(prefix.endsWith("/")) {
                    int svrStart = -1;
                    int svrEnd = i - 2;
                    int x = svrEnd;
                    for(; x >= 0; x--) {
                        char c = chars[x];
                        if('/' == c) {
                            svrStart = x;
                            break;
                        }
                        else if(c <= ' ') {
                            // Unexpected whitespace.
                            break;
                        }
                    }
                    if(-1 != svrStart) {
                        // Extract the server.
                        svrEnd = i - 1;
                        svrStart += 1;
                        setServer(Helpers.substrend(text, svrStart, svrEnd));
                    }
                }

                // Skip past any extra slashes
                while((i < length) && ('/' == chars[i])) {
                    i += 1;
                }

                // Find the end of the text following the prefix
                int end = i;
                // With query parsing, a URL ends at the first space or control character, so
                // several URLs can be found. Without it, the rest of the text, minus trailing
                // whitespace, is one value, and the loop ends after it.
                if (parseQueryParams) {
                    while ((end < length) && (chars[end] > ' ')) {
                        end += 1;
                    }
                }
                else {
                    end = length;
                    while ((end > i) && (chars[end - 1] <= ' ')) {
                        end -= 1;
                    }
                }

                // Parse the value within the Uri
                if (end > i) {
                    // The substring is cut from the original text, so the case of values is
                    // preserved.
                    parsed |= parseQueryString(Helpers.substrend(text, i, end));
                }

                // Continue searching after the parsed text
                i = end;
            }
        }

        return parsed;
    }

    /**
     * Parses the query string either directly or from a passed-in Uri.
     * @param   query  String containing query parameters in form (&&name[=value])+.
     * @return  Boolean indicating whether any data was parsed.
     */
    public boolean parseQueryString(String query)
    {
        // Text before '?' is kept as basePath and also tried as an unnamed value, for example a
        // code in the path. Its result is not counted in the returned flag.
        boolean result = false;

        // See if there is a query string inside the URI string
        int start = query.indexOf('?');
        if (start >= 0) {
            // Save the base path
            basePath = Helpers.substrlen(query, 0, start);

            // Move starting point forward by one to exclude '?' from string
            start += 1;

            // Create our new 'query' based on the new starting point
            query = Helpers.substr(query, start);

            // Also try to parse a parameter from the URL portion of the query string.
            // Then proceed to parse the portion after the '?'.
            parseParameter(basePath);
        }

        // Split the incoming string into "key=value" pairs
        GVector<String> pairs = Helpers.split(query, "&");
        // An empty piece, such as one from "&&", reaches parseParameter as an empty value and
        // yields false.
        int length = pairs.length();

        // Loop through all "key=value" pairs, and store as properties
        for (int loop = 0; loop < length; ++loop) {
            String current = pairs.elementAt(loop);

            // Extract the index of the first equal sign
            int eq = current.indexOf('=');
            // A bare token is URL-decoded and treated as an invite code or group.
            if (eq < 0) {
                // We didn't find an equal sign, so treat the entire value as a name
                String name = Helpers.urlDecode(current);
                result |= parseParameter(name);
            }
            else {
                // Extract the strings on either side of the equal sign
                String name  = Helpers.substrend(current, 0, eq);
                String value = Helpers.urlDecode(Helpers.substr(current, eq + 1));
                result |= parseParameter(name, value);
            }
        }
        return result;
    }

    /**
     * Parses the unnamed value stored at the current position in the text.
     * @param   value   The unnamed value.
     * @return  Boolean indicating whether any data was parsed.
     */
    public boolean parseParameter(String value)
    {
        // Returns true for a group, or for a code not already stored. Codes are deduplicated
        // case-insensitively, so a repeat yields false.
        boolean result = false;
        if (!Helpers.isEmpty(value)) {
            // Grab the first code
            char first = value.charAt(0);
            if (InviteTypes.isPublicGroupPrefix(first)) {
                // If it begins with a group character, it's a group invite
                addPublicGroup(value);
                result = true;
            }
            else {
                // Try to add it as a code
                String code = TicketCode.cleanupInviteCode(value);
                if (code != null) {
                    Debug.log( 3, "[UrlParser] Invite code found: " + code );
                    if (inviteCodes == null) {
                        inviteCodes = new GVector<String>();
                    }

                    int length = inviteCodes.length();
                    boolean found = false;
                    for (int loop = 0; loop < length; ++loop) {
                        String current = inviteCodes.elementAt(loop);
                        if (current.equalsIgnoreCase(code)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        result = true;
                        inviteCodes.addElement(code);
                    }
                }
                else {
                    // Unknown value, but not necessarily an error
                    Debug.log( 4, "[UrlParser] Unknown value: [" + value + "]" );
                }
            }
        }
        return result;
    }

    /**
     * Splits an optional trailing numeric index off the name and parses the parameter.
     * @param   name  The extracted name string, possibly ending with digits.
     * @param   value The extracted value string.
     * @return  Boolean indicating whether any data was parsed.
     */
    public boolean parseParameter(String name, String value)
    {
        // Default result to true
        boolean result = true;

        // Default length to the length of the string
        int last = name.length() - 1;

        // Skip through trailing digits
        char[] chars = name.toCharArray();
        // Trailing digits become the index. "message2" gives name "message" and index 2; a name
        // with no digits gets index 1. An all-digit name leaves an empty name, and the index is
        // truncated to int.
        for (; last >= 0; --last) {
            char c = chars[last];
            if ((c < '0') || (c > '9')) {
                break;
            }
        }

        // Check if there were digits at the end
        if (last < (name.length() - 1)) {
            String unindexed = Helpers.substrend(name, 0, last + 1);
            long indexValue = Helpers.toLong(Helpers.substr(name, last + 1));
            result = parseParameter(unindexed, (int) indexValue, value);
        }

        // Key-value pair has no trailing digits
        else {
            result = parseParameter(name, 1, value);
        }

        return result;
    }

    /**
     * Advances the parser based on pre-processed name and value strings.
     * @param   name  The extracted name string.
     * @param   index The index that trailed the name, or 1 if there was none.
     * @param   value The extracted value string.
     * @return  Boolean indicating whether any data was parsed.
     */
    public boolean parseParameter(String name, int index, String value)
    {
        // Only the deprecated handler receives the index, so "message2" sets the same field as
        // "message". Repeated names overwrite earlier values, except group and codes, which
        // accumulate.
        boolean result = false;
        if (name.equalsIgnoreCase("initial_nickname")) {
            initialNickname = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("initial_avatar")) {
            initialAvatar = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("duration")) {
            duration = (int) Helpers.toLong(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("recipients")) {
            parseInvites(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("message")) {
            message = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("destination")) {
            parseDestination(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("source") || name.equalsIgnoreCase("src")) {
            source = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("name")) {
            _name = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("flags")) {
            flags = Helpers.toLong(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("callback_package")) {
            callbackPackage = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("callback_action")) {
            callbackAction = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("ret_url")) {
            retUrl = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("ret_cancel_url")) {
            retCancelUrl = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("context")) {
            context = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("launch_mode")) {
            launchMode = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("group")) {
            // Parameter was actually a group
            addPublicGroup(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("server")) {
            // Parameter is a server name.
            setServer(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("codes")) {
            // Parameter is a list of invite codes.
            parseInviteCodes(value);
            result = true;
        }
        else if (name.equalsIgnoreCase("viewer")) {
            viewer = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("screen")) {
            screen = value;
            result = true;
        }
        else if (name.equalsIgnoreCase("log_level")) {
            logLevel = value;
            result = true;
        }
        else if (parseDeprecatedParameter(name, index, value)) {
            // Handled by the deprecated parameter parser
            result = true;
        }
        else {
            // Unknown name/value pair, but not necessarily an error
            Debug.log( 4, "[UrlParser] Unknown name/value pair: [" + name + "]=[" + value + "]" );
        }
        return result;
    }

    private void setServer(String serverName)
    {
        if (serverName != null) {
            // Rename server and chop off the 'www.' if present.
            if (serverName.indexOf("www.", 0) == 0) {
                // Skip past the www.
                server = Helpers.substr(serverName, 4);
            }
            // Just save the server as is.
            else {
                server = serverName;
            }
        }
    }

    /**
     * Replaces the invite list only when the JSON is a non-empty array. Elements that are not type
     * 2, lack a "type" string, or that the factory rejects are skipped, which can leave an empty
     * list.
     */
    private void parseInvites(String invitesStr)
    {
        if (!Helpers.isEmpty(invitesStr)) {
            GPrimitive curValue;
            GPrimitive inviteArray = JsonSerializer.toPrimitive(invitesStr);
            if (inviteArray != null) {
                int count = inviteArray.size();
                if ((1 == inviteArray.type()) && (count != 0)) {
                    invites = new GVector<GInvite>(count);
                    for (int ii = 0; ii < count; ++ii) {
                        curValue = inviteArray.get(ii);

                        if (2 == curValue.type()) {
                            // Pull out the incoming type
                            int type;
                            String inviteData = curValue.getString(Helpers.staticString("type"));
                            if (!Helpers.isEmpty(inviteData)) {
                                type = InviteTypes.stringToType(inviteData);
                            }
                            else {
                                continue;
                            }

                            // Pull out optional subtype
                            String subtype = curValue.getString(Helpers.staticString("subtype"));

                            // Pull out optional name
                            String name = curValue.getString(Helpers.staticString("name"));

                            // Pull out optional address
                            String number = curValue.getString(Helpers.staticString("address"));

                            // Pull out brand if present.
                            String brand = curValue.getString(Helpers.staticString("brand"));

                            // Create our invite and add it to our list
                            GInvite invite = BrirotoFactory.createInvite(type, subtype, name, number);
                            if (invite != null) {
                                // Set 'create-only' if 'create-only' exists in the string
                                if (curValue.hasKey(Helpers.staticString("create_only"))) {
                                    boolean createOnly = curValue.getBool(Helpers.staticString("create_only"));
                                    ((GInvitePrivate) invite).setCreateOnly(createOnly);
                                }
                                invite.setBrand(brand);
                                invites.addElement(invite);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A parsed object without a location clears any destination set earlier. Input that is not an
     * object leaves it unchanged.
     */
    private void parseDestination(String json)
    {
        if (!Helpers.isEmpty(json)) {
            GPrimitive place = JsonSerializer.toPrimitive(json);
            if ((place != null) && (2 == place.type())) {
                destination = BrirotoFactory.createPlace(place.getDouble(Helpers.staticString("latitude")),
                        place.getDouble(Helpers.staticString("longitude")),
                        place.getString(Helpers.staticString("name")));
                if (!destination.hasLocation()) {
                    destination = null;
                }
            }
        }
    }

    /**
     * Each entry goes through the unnamed-value parser, so a group-prefixed entry becomes a public
     * group and repeated codes are dropped.
     */
    private void parseInviteCodes(String codesStr)
    {
        if (!Helpers.isEmpty(codesStr)) {
            GPrimitive codesArray = JsonSerializer.toPrimitive(codesStr);
            if (codesArray != null) {
                int count = codesArray.size();
                if (1 == codesArray.type()) {
                    for( int i = 0; i < count; i++ )
                    {
                        String code = codesArray.getString(i);
                        parseParameter(code);
                    }
                }
            }
        }
    }

    /**
     * Add the specified public group to the list of groups.
     * @param   groupString String representing public rooms.
     */
    private void addPublicGroup(String groupString)
    {
        // Groups that cannot be extracted are ignored, and names are deduplicated
        // case-insensitively.
        String group = InviteTypes.extractPublicGroup( groupString, true );
        if( group != null )
        {
            // Check for duplicates
            if( publicGroups != null )
            {
                int groupCount = publicGroups.size();
                for( int ii = 0; ii < groupCount; ++ii )
                {
                    // If name already exists we're done
                    String value = publicGroups.elementAt( ii );
                    if( value.equalsIgnoreCase( group ) )
                    {
                        // Value already exists
                        return;
                    }
                }
            }
            else
            {
                publicGroups = new GVector<String>();
            }

            // Add the group
            publicGroups.addElement( group );
        }
    }

    /**
     * Gets the array of invite codes parsed from URL. If no code was found, this method will return null.
     *  @return  Returns an array list of string containing the internal invite codes that were parsed.
     */
    public GArray<String> getInviteCodes()
    {
        return inviteCodes;
    }

    /**
     * Gets the array of public group names parsed from URL.
     *  @return  Returns an non-prefixed group identifiers.
     */
    public GArray<String> getPublicGroups()
    {
        return publicGroups;
    }

    /**
     * Gets the screen value parsed from URL.
     *  @return  Returns screen identifiers.
     */
    public String getScreen()
    {
        return screen;
    }

    /**
     * Get the source value.
     *  @return  Returns source value.
     */
    public String getSource()
    {
        return source;
    }

    /**
     * Get the viewer value.
     *  @return  Returns viewer value.
     */
    public String getViewer()
    {
        return viewer;
    }

    /**
     * Get the log level value.
     *  @return  Returns log level value.
     */
    public String getLogLevel()
    {
        return logLevel;
    }

    /**
     * Get the server.
     *  @return  Returns the server.
     */
    public String getServer()
    {
        return server;
    }

    /**
     * Get the initial nickname value.
     *  @return  Return initial nickname value.
     */
    public String getInitialNickname()
    {
        return initialNickname;
    }

    /**
     * Get the initial avatar value.
     *  @return  Return initial avatar value.
     */
    public String getInitialAvatar()
    {
        return initialAvatar;
    }

    /**
     * Creates a ticket based on the properties set on this parser.
     * @return GTicket instance created with properties set on this parser, or null if no data was parsed.
     */
    public GTicket getTicket()
    {
        // Works only once. Parsed fields are consumed (set to null or -1) as they are applied, and
        // later calls return the same ticket. This method creates a ticket only if invites, a
        // duration, a destination, a message or a name were parsed.
        if (this.ticket != null) {
            // Ticket was already created
        }
        else {
            // Add invites
            if (invites != null) {
                int count = invites.size();
                // An empty invite list creates no ticket and adds nothing.
                if ((count > 0) && (this.ticket == null)) {
                    this.ticket = (GTicketPrivate) BrirotoFactory.createTicket(0, null, null);
                }
                for (int ii = 0; ii < count; ++ii) {
                    GInvite invite = invites.elementAt(ii);
                    this.ticket.addInvite(invite);
                }
                invites = null;
            }

            // Create ticket and set duration
            if (duration >= 0) {
                if (this.ticket == null) {
                    this.ticket = (GTicketPrivate) BrirotoFactory.createTicket(0, null, null);
                }
                this.ticket.modify(duration, null, null);
                duration = -1;
            }

            // Set destination
            if (destination != null) {
                if (this.ticket == null) {
                    this.ticket = (GTicketPrivate) BrirotoFactory.createTicket( 0, null, null );
                }
                this.ticket.modify(-1, null, destination);
                destination = null;
            }

            // Set message
            if (message != null) {
                if (this.ticket == null) {
                    this.ticket = (GTicketPrivate) BrirotoFactory.createTicket( 0, null, null );
                }
                this.ticket.modify(-1, message, null);
                message = null;
            }

            // Set name
            if (_name != null) {
                if (this.ticket == null) {
                    this.ticket = (GTicketPrivate) BrirotoFactory.createTicket(0, null, null);
                }
                this.ticket.setName(_name);
                _name = null;
            }

            // Final operations after all parsing is complete
            finishParsing();

            // If valid, set the source and callback context
            if (this.ticket != null) {
                if (!Helpers.isEmpty(source)) {
                    this.ticket.setSource(source);
                }
                else if (!Helpers.isEmpty(retUrl)) {
                    String schemeBase = Helpers.staticString("url_");
                    int scheme = retUrl.indexOf(':');
                    if (-1 != scheme) {
                        schemeBase += Helpers.substrlen(retUrl, 0, scheme);
                    }
                    else {
                        schemeBase += retUrl;
                    }
                    this.ticket.setSource(schemeBase);
                }
                else {
                    this.ticket.setSource(GCP.SOURCE_URL());
                }
                // flags are always associated, even when 0. The other values are attached only
                // when non-empty, each under its own fixed key.
                this.ticket.associateContext(281474976710659L, new Long(flags));
                if (!Helpers.isEmpty(retUrl)) {
                    this.ticket.associateContext(281474976710657L, retUrl);
                }
                if (!Helpers.isEmpty(retCancelUrl)) {
                    this.ticket.associateContext(281474976710658L, retCancelUrl);
                }
                if (!Helpers.isEmpty(callbackPackage)) {
                    this.ticket.associateContext(281474976710660L, callbackPackage);
                }
                if (!Helpers.isEmpty(callbackAction)) {
                    this.ticket.associateContext(281474976710661L, callbackAction);
                }
                if (!Helpers.isEmpty(launchMode)) {
                    this.ticket.associateContext(281474976710662L, launchMode);
                }
                if (!Helpers.isEmpty(context)) {
                    this.ticket.associateContext(281474976710663L, context);
                }
            }
        }
        return ticket;
    }

    /**
     * Cleans up a string intended to be used as the base URL.
     *
     * This function performs the following:
     * 1. Removes whitespace at the beginning and end of the string.
     * 2. Removes any folders.
     * 3. Ensures the base url starts with api.
     * 4. Ensures that the base url looks like a fully qualified domain name.
     *
     * If a base url cannot be parsed from the string, then null will be returned.
     * @param url String to use as a base URL.
     * @return A string containing the cleaned up URL or null if no URL can be parsed from the string.
     */
    public static String cleanupBaseUrl(String url)
    {
        // Default result to null
        String result = null;

        // Check if we have a string
        if (!Helpers.isEmpty(url)) {
            // Remove leading and trailing white space
            result = url.trim();

            // Whitespace-only input becomes null. " a.example.com/path " becomes
            // "api.a.example.com", "/x" and "localhost" give null, and "a.b" gives null because at
            // least two characters must follow the last dot.
            if (Helpers.isEmpty(result)) {
                result = null;
            }
            else {
                // Ensure there are no folders
                int folderIndex = result.indexOf('/');

                // If your url starts with a folder, then you don't have a url
                if (folderIndex != 0) {
                    // If we have a folder, we should remove it and everything following
                    if (-1 != folderIndex) {
                        // Remove the folder
                        result = Helpers.substrlen(result, 0, folderIndex);
                    }

                    // Get the string as a character array, so we can walk it backwards
                    char[] characters = result.toCharArray();

                    // Start at the last character
                    int domainDotIndex = result.length() - 1;
                    // The search stops at the last dot, which bounds the final label.
                    for (; domainDotIndex >= 0; domainDotIndex--) {
                        // Check if the current character is a dot
                        if ('.' == characters[domainDotIndex]) {
                            // We found the last dot, bail
                            break;
                        }
                    }

                    // If we didn't find a dot, or if the dot is too close to the end, then we have an invalid url
                    if ((-1 == domainDotIndex) || ((result.length() - domainDotIndex) <= 2)) {
                        // Return null
                        result = null;
                    }
                    else {
                        // Make sure that we have a sub-domain
                        if (!result.startsWith("api.")) {
                            // Prefix with api
                            result = "api." + result;
                        }
                    }
                }
                else {
                    result = null;
                }
            }
        }
        return result;
    }

    public static String prepareBaseUrlConfig(String baseUrl) {
        // "/v2/" is appended before encoding, so the suffix is part of the encoded result.
        return Helpers.filenameEncode(baseUrl + "/v2/");
    }

    public static String prepareBaseUrlServer(String baseUrl) {
        return baseUrl + StaticConfig.BASE_URL_SUFFIX();
    }

    public static String prepareAuthUrlServer(String baseUrl) {
        return baseUrl + Helpers.staticString("/");
    }
}

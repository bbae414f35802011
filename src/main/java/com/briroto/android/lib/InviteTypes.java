package com.briroto.android.lib;

import com.briroto.android.api.GInvite;

/**
 * Invite types: their names (as written in links and sent to the server), guessing a type from
 * an address, and public group names (a group invite's address starts with '!').
 */
public class InviteTypes
{
    /**
     * The names of the types 0 to 11; 0 is unknown.
     */
    private static final String[] NAMES = {
        "unknown", "email", "sms", "twitter", "facebook", "evernote", "link", "group", "account",
        "clipboard", "share", "app"
    };

    public static GInvite createInvite(int type, String name, String address)
    {
        return new InviteImpl(type, name, address);
    }

    /**
     * The provider id is kept as the invite's subtype.
     */
    public static GInvite createInvite(int type, String name, String address, String providerId)
    {
        InviteImpl invite = new InviteImpl(type, name, address);
        invite.setSubtype(providerId);
        return invite;
    }

    /**
     * The type's name; "unknown" for a type out of range.
     */
    public static String typeToString(int type)
    {
        return (type > 0 && type < NAMES.length) ? NAMES[type] : NAMES[0];
    }

    /**
     * The type of a name (case-insensitive); 0 for an unknown one.
     */
    public static int stringToType(String name)
    {
        if (null != name)
        {
            for (int type = 1; type < NAMES.length; ++type)
            {
                if (NAMES[type].equalsIgnoreCase(name))
                {
                    return type;
                }
            }
        }
        return 0;
    }

    public static String enumToString(int type)
    {
        return typeToString(type);
    }

    public static int stringToEnum(String name)
    {
        return stringToType(name);
    }

    /**
     * The name that the server's requests use.
     */
    public static String toTypeName(int type)
    {
        return typeToString(type);
    }

    /**
     * 7 (group) for an address with a group prefix, 1 (email) for one with an '@', 2 (SMS) for a
     * phone number (digits, with optional '+', spaces, dashes, dots and parentheses) and 0
     * otherwise.
     */
    public static int guessType(String address)
    {
        if (null == address || 0 == (address = address.trim()).length())
        {
            return 0;
        }
        if (isPublicGroupPrefix(address.charAt(0)))
        {
            return 7;
        }
        int at = address.indexOf('@');
        if (at > 0 && at < address.length() - 1)
        {
            return 1;
        }
        int digits = 0;
        for (int i = 0; i < address.length(); ++i)
        {
            char c = address.charAt(i);
            if (Character.isDigit(c))
            {
                ++digits;
            }
            else if (!(('+' == c && 0 == i) || ' ' == c || '-' == c || '.' == c || '(' == c || ')' == c))
            {
                return 0;
            }
        }
        return (digits > 0) ? 2 : 0;
    }

    public static boolean isPublicGroupPrefix(char c)
    {
        return '!' == c;
    }

    /**
     * The group name of a public group string: the text after the '!' prefix, made of letters,
     * digits and '_'. With prefixRequired false the prefix may be left out. Null when the string
     * is not a valid group.
     */
    public static String extractPublicGroup(String group, boolean prefixRequired)
    {
        if (null == group || 0 == group.length())
        {
            return null;
        }
        String name = group;
        if (isPublicGroupPrefix(group.charAt(0)))
        {
            name = group.substring(1);
        }
        else if (prefixRequired)
        {
            return null;
        }
        if (0 == name.length())
        {
            return null;
        }
        for (int i = 0; i < name.length(); ++i)
        {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && '_' != c)
            {
                return null;
            }
        }
        return name;
    }
}

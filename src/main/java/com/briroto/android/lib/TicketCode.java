package com.briroto.android.lib;

/**
 * Invite codes: letters and digits, written with optional dashes or spaces between the groups
 * (such as "ABCD-1234").
 */
public class TicketCode
{
    static final int MIN_LENGTH = 6;
    static final int MAX_LENGTH = 16;

    /**
     * The code in upper case without its separators, or null when the value is not a code.
     */
    public static String cleanupInviteCode(String value)
    {
        if (null == value)
        {
            return null;
        }
        StringBuilder code = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);
            if ('-' == c || ' ' == c)
            {
                continue;
            }
            if (!(c < 128 && Character.isLetterOrDigit(c)))
            {
                return null;
            }
            code.append(Character.toUpperCase(c));
        }
        return (code.length() >= MIN_LENGTH && code.length() <= MAX_LENGTH) ? code.toString() : null;
    }
}

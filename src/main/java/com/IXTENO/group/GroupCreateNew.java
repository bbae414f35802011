package com.IXTENO.group;

/**
 * Builds a groupCreateNew request. Its package-private constructor is reached through
 * RequestFactory.createGroup and takes the invite flag and the name. The optional settings are
 * added with with-methods, each of which returns this for chaining; a setting is put only if its
 * method is called.
 */
public final class GroupCreateNew extends Request {

    GroupCreateNew(boolean allowNonAdminMembersToInvite, String name) {
        super("groupCreateNew");
        putParameter("allowNonAdminToInvite", allowNonAdminMembersToInvite);
        putParameter("name", name);
    }

    public final GroupCreateNew withCookie(String cookie) {
        putParameter("cookie", cookie);
        return this;
    }

    public final GroupCreateNew withCustomIcon(String customIcon) {
        putParameter("customIcon", customIcon);
        return this;
    }

    public final GroupCreateNew withDescription(String description) {
        putParameter("description", description);
        return this;
    }
    
    /**
     * Unlike the boolean options, which are passed as booleans, the icon is sent as a decimal
     * string: 42 becomes "42".
     */
    public final GroupCreateNew withIcon(long icon) {
        putParameter("icon", Long.toString(icon));
        return this;
    }
    
    public final GroupCreateNew withProtected(boolean isProtected) {
        putParameter("isProtected", isProtected);
        return this;
    }
    
    public final GroupCreateNew withLocalizedGeneralDiscussionName(String name) {
        putParameter("localizedGeneralDiscussionConversationName", name);
        return this;
    }
    
    public final GroupCreateNew withPassphrase(String passphrase) {
        putParameter("passphrase", passphrase);
        return this;
    }
}

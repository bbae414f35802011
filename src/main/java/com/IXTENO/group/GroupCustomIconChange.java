package com.IXTENO.group;

public final class GroupCustomIconChange extends Request {

    /**
     * The icon comes first and the group URI second, the reverse of most constructors here.
     */
    public GroupCustomIconChange(String customIcon, String groupUri) {
        super("groupCustomIconChange");
        putParameter("customIcon", customIcon);
        putParameter("groupUri", groupUri);
    }
}

package com.IXTENO.model;

public final class RequestChangeAvatarCommand extends Command {
    /**
     * Sends the file and type strings as given; there are no optional fields.
     */
    RequestChangeAvatarCommand(String str, String str2) {
        super("requestChangeAvatar");
        put("file", str);
        put("type", str2);
    }
}

/*
 * Builds a requestChangeAvatar message naming the file and its type.
 */
package com.IXTENO.model;

public final class RequestChangeAvatarCommand extends Command {
    RequestChangeAvatarCommand(String file, String type) {
        super("requestChangeAvatar");
        put("file", file);
        put("type", type);
    }
}

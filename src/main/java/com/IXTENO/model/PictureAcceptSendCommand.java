/*
 * Builds a pictureAcceptSend message carrying the picture id.
 */
package com.IXTENO.model;

public final class PictureAcceptSendCommand extends Command {
    public PictureAcceptSendCommand(String id) {
        super("pictureAcceptSend");
        put("id", id);
    }
}

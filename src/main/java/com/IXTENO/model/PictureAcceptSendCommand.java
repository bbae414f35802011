package com.IXTENO.model;

/**
 * Sends only "id"; there are no optional fields.
 */
public final class PictureAcceptSendCommand extends Command {
    public PictureAcceptSendCommand(String str) {
        super("pictureAcceptSend");
        put("id", str);
    }
}

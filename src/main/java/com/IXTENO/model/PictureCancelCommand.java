package com.IXTENO.model;

/**
 * Sends only "id"; there are no optional fields.
 */
public final class PictureCancelCommand extends Command {
    public PictureCancelCommand(String str) {
        super("pictureCancel");
        put("id", str);
    }
}

/*
 * Builds a pictureCancel message carrying the picture id.
 */
package com.IXTENO.model;

public final class PictureCancelCommand extends Command {
    public PictureCancelCommand(String id) {
        super("pictureCancel");
        put("id", id);
    }
}

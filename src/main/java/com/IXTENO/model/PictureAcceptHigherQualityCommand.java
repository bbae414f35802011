/*
 * Builds a pictureAcceptHigherQuality message carrying the picture id.
 */
package com.IXTENO.model;

public final class PictureAcceptHigherQualityCommand extends Command {
    public PictureAcceptHigherQualityCommand(String id) {
        super("pictureAcceptHigherQuality");
        put("id", id);
    }
}

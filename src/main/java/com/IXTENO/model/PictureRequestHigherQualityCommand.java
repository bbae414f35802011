/*
 * Builds a pictureRequestHigherQuality message carrying the picture id.
 */
package com.IXTENO.model;

public final class PictureRequestHigherQualityCommand extends Command {
    PictureRequestHigherQualityCommand(String id) {
        super("pictureRequestHigherQuality");
        put("id", id);
    }
}

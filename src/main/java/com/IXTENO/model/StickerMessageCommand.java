/*
 * Builds a stickerMessage message with sticker id, alternative text and the recipients under to.
 */
package com.IXTENO.model;

import java.util.List;

public final class StickerMessageCommand extends Command {
    public StickerMessageCommand(String alternativeText, String stickerId, List<String> to) {
        super("stickerMessage");
        put("alternativeText", alternativeText);
        put("stickerId", stickerId);
        put("to", to);
    }
}

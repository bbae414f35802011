package com.IXTENO.model;

import java.util.List;

/**
 * Sends alternativeText, stickerId and the recipient list under "to".
 */
public final class StickerMessageCommand extends Command {
    public StickerMessageCommand(String str, String str2, List<String> list) {
        super("stickerMessage");
        put("alternativeText", str);
        put("stickerId", str2);
        put("to", list);
    }
}

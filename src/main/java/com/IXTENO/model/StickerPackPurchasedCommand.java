/*
 * Builds a stickerPackPurchased message carrying the pack id.
 */
package com.IXTENO.model;

public final class StickerPackPurchasedCommand extends Command {
    public StickerPackPurchasedCommand(String str) {
        super("stickerPackPurchased");
        put("id", str);
    }
}

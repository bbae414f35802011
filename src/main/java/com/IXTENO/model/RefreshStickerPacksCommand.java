/*
 * Builds a refreshStickerPacks message from a list of sticker pack JSON objects.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class RefreshStickerPacksCommand extends Command {
    RefreshStickerPacksCommand(List<JSONObject> list) {
        super("refreshStickerPacks");
        put("stickerPacks", (List<?>) list);
    }

    /**
     * Adds the refresh flag as a JSON boolean; returns this for chaining.
     */
    public final RefreshStickerPacksCommand withRefresh(boolean refresh) {
        put("refresh", Boolean.valueOf(refresh));
        return this;
    }
}

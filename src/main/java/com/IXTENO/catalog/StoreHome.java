/*
 * Builds the store front page model from one JSON object. parseHome turns the banners,
 * stickerPacks and collections arrays into lists of Media, StickerPack and StoreCollection, making
 * each item by calling populate on a fresh instance. The lists are null before parseHome and
 * non-null after it, each in the JSON order.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreHome extends BaseModel {

    public ArrayList<Media> banners = null;
    public ArrayList<StickerPack> stickerPacks = null;
    public ArrayList<StoreCollection> collections = null;

    /**
     * Expects a non-null store. A missing or non-array key is treated as an empty array, so the
     * matching list ends up empty rather than null.
     */
    public final StoreHome parseHome(JSONObject store) {

        JSONArray bannersJson = store.optJSONArray("banners");
        if (bannersJson == null) {
            bannersJson = new JSONArray();
        }
        this.banners = new ArrayList<Media>();
        for (int i = 0; i < bannersJson.length(); ++i) {
            // Entries that are not objects are skipped instead of failing the whole page.
            final JSONObject bannerJson = bannersJson.optJSONObject(i);
            if (bannerJson != null) {
                this.banners.add((new Media()).populate(bannerJson));
            }
        }

        JSONArray stickerPacksJson = store.optJSONArray("stickerPacks");
        if (stickerPacksJson == null) {
            stickerPacksJson = new JSONArray();
        }
        this.stickerPacks = new ArrayList<StickerPack>();
        for (int i = 0; i < stickerPacksJson.length(); ++i) {
            final JSONObject stickerPackJson = stickerPacksJson.optJSONObject(i);
            if (stickerPackJson != null) {
                this.stickerPacks.add((new StickerPack()).populate(stickerPackJson));
            }
        }

        JSONArray collectionJson = store.optJSONArray("collections");
        if (collectionJson == null) {
            collectionJson = new JSONArray();
        }
        this.collections = new ArrayList<StoreCollection>();
        for (int i = 0; i < collectionJson.length(); ++i) {
            final JSONObject jsonObject = collectionJson.optJSONObject(i);
            if (jsonObject != null) {
                this.collections.add((new StoreCollection()).populate(jsonObject));
            }
        }

        ArrayList<Media> banners = this.banners;
        ArrayList<StickerPack> stickerPacks = this.stickerPacks;
        ArrayList<StoreCollection> collections = this.collections;

        this.banners = banners;
        this.stickerPacks = stickerPacks;
        this.collections = collections;
        return this;
    }
}

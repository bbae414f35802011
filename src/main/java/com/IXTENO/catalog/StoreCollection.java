/*
 * Fills a store collection's id, name and list of virtual goods from JSON.
 */
package com.IXTENO.catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreCollection extends BaseModel {
    public String id = "";
    public String name = "";
    public ArrayList<VirtualGood> virtualGoods = null;

    /**
     * The object must not be null; virtualGoods is null until the first populate and a fresh,
     * possibly empty list after each one.
     */
    public final StoreCollection populate(JSONObject jsonObject) {
        this.id = optStringOrDefault(jsonObject, "id", "");
        this.name = optStringOrDefault(jsonObject, "name", "");

        virtualGoods = new ArrayList<VirtualGood>();
        JSONArray virtualGoodsArray = jsonObject.optJSONArray("virtualGoods");
        if (virtualGoodsArray != null) {
            for (int i = 0; i < virtualGoodsArray.length(); ++i) {
                // Each entry that is a JSON object becomes a populated VirtualGood; others are
                // skipped.
                JSONObject virtualGoodObject = virtualGoodsArray.optJSONObject(i);
                if (virtualGoodObject != null) {
                    virtualGoods.add(new VirtualGood().populate(virtualGoodObject));
                }
            }
        }
        return this;
    }
}

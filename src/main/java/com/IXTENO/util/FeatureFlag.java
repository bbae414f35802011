package com.IXTENO.util;

import com.IXTENO.d.store.Element;

import org.json.JSONObject;

/**
 * A global setting of the core, kept in the "global" element cache under its name. json is the
 * element as the core sent it; its "value" key holds the setting. state is MAYBE until the core
 * has answered, then YES when the setting exists and NO when it does not.
 */
public final class FeatureFlag implements Element {
    public String name;
    public JSONObject json;
    public TriState state;

    public FeatureFlag() {
        this.name = "";
        this.json = new JSONObject();
        this.state = TriState.MAYBE;
    }

    private FeatureFlag(FeatureFlag that) {
        this.name = that.name;
        this.json = that.json;
        this.state = that.state;
    }

    /**
     * The setting's "value" object, or an empty object when the core sent none.
     */
    public JSONObject getData() {
        JSONObject value = this.json.optJSONObject("value");
        return value != null ? value : new JSONObject();
    }

    @Override
    public String getId() {
        return this.name;
    }

    /**
     * Keeps the whole element, so readers find the setting under "value".
     */
    @Override
    public void readJson(JSONObject json) {
        this.name = json.optString("name", this.name);
        this.json = json;
    }

    @Override
    public Element copy() {
        return new FeatureFlag(this);
    }

    @Override
    public void setState(TriState state) {
        this.state = state;
    }

    @Override
    public TriState getState() {
        return this.state;
    }
}
